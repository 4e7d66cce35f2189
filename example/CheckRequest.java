import security.web.SecurityTypeDefs;

/**
 * Example caller: checks one request as a web server's CSRF filter would
 * Usage: java -cp target/classes example/CheckRequest.java URI CLIENT_IP SERVLET
 */
public class CheckRequest {

	public static void main(String[] args){
		String lowercaseRequestURI = args[0].toLowerCase();
		System.out.println(SecurityTypeDefs.isFileHandlerRequest(lowercaseRequestURI));
		System.out.println(SecurityTypeDefs.isValidRequestURI(args[2]));
		System.out.println(SecurityTypeDefs.isValidURI(lowercaseRequestURI, args[1], args[2]));
	}

}
