/*
 * Tests each static check of SecurityTypeDefs and what it writes to the log. Before each test,
 * standard error, where OMALogging writes, is redirected into a byte buffer, and it is restored
 * after the test. This lets tests assert both a check's boolean result and that the rejected
 * servlet name, client IP or exception name was logged.
 */
package security.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Goes through each check of SecurityTypeDefs with the stand-ins of stubs/, whose strings are all empty
 */
public class SecurityTypeDefsTest {

	/**
	 * JUnit builds a new instance per test, so each test starts with an empty buffer.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private PrintStream standardError;

	@Before
	public void catchLog(){
		standardError = System.err;
		// Autoflush makes each println reach the buffer before the assertions read it.
		System.setErr(new PrintStream(log, true));
	}

	@After
	public void restoreLog(){
		// Restoring the saved stream keeps later tests and the runner printing to the real
		// console.
		System.setErr(standardError);
	}

	@Test
	public void loadingFillsTheCsrfStrings(){
		assertNotNull(SecurityTypeDefs.CSRFPreventionSalt);
		assertNotNull(SecurityTypeDefs.OMSA_CSRF_HOLDER);
	}

	@Test
	public void requestUnderTheEmptyRootIsAFileHandlerRequest(){
		assertTrue(SecurityTypeDefs.isFileHandlerRequest(" /servlet/page "));
	}

	@Test
	public void servletNameMatchingTheEmptyDisallowedPatternIsRejectedAndLogged(){
		assertFalse(SecurityTypeDefs.isValidRequestURI("pageservlet"));
		assertTrue(log.toString().contains("pageservlet"));
	}

	@Test
	public void uriWithARejectedServletNameIsInvalid(){
		assertFalse(SecurityTypeDefs.isValidURI("/servlet/page", "10.0.0.1", "pageservlet"));
		assertTrue(log.toString().contains("10.0.0.1"));
	}

	@Test
	public void uriCheckThatThrowsIsInvalidAndLogsTheError(){
		// A null servlet name makes the check throw; the test expects false and the exception's
		// class name in the log.
		assertFalse(SecurityTypeDefs.isValidURI("/servlet/page", "10.0.0.1", null));
		assertTrue(log.toString().contains("NullPointerException"));
	}

}
