/*
 * Static console printer that writes only while the shared verbose flag is true, so all debug
 * output is switched on or off in one place. Some overloads tag the message in brackets with
 * either the caller's simple class name or a given name.
 */
package mime.tool;

public class DebugPrinter {
    
    /**
     * Defaults to false, so nothing prints until some caller sets it.
     */
    public static boolean verbose = false;
    
    public static void print(String message ) {
	if(DebugPrinter.verbose)
		System.out.print( message );
    }
    /**
     * When verbose is on, o must be non-null because its class is read; a String argument gives
     * "[String]: message".
     */
    public static void print( Object o, String message ) { 
	if(DebugPrinter.verbose) 
		System.out.print("["+ o.getClass().getSimpleName() + "]: " + message ); 
    }
    public static void print( String name, String message ) { 
	if(DebugPrinter.verbose) 
		System.out.print("["+ name + "]: " + message ); 
    }
    public static void println() { 
	if(DebugPrinter.verbose) 
	       System.out.println(); 
    }
    public static void println( String message ) {
	if(DebugPrinter.verbose) 
	    System.out.println(message); 
    }
    public static void println( Object o, String message ) { 
	if(DebugPrinter.verbose) 
		System.out.println("["+ o.getClass().getSimpleName() + "]: " + message );
    }
    public static void println( String name, String message ) { 
	if(DebugPrinter.verbose) 
		System.out.println("["+ name + "]: " + message );
    }
    public static void flush() {
	if(DebugPrinter.verbose) 
		System.out.flush();
    }
}
