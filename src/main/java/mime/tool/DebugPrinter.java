package mime.tool;

/**
 * Console debug output gated by the global verbose flag; every method does nothing while it is
 * false.
 */
public class DebugPrinter {
    
    /**
     * Static and mutable, so setting it switches output for all callers at once.
     */
    public static boolean verbose = false;
    
    public static void print(String otherMethod ) {
	if(DebugPrinter.verbose)
		System.out.print( otherMethod );
    }
    /**
     * Prefixes the message with the simple class name of o, e.g. "[WeightedTransaction]: "; o must
     * be non-null when verbose is on.
     */
    public static void print( Object o, String otherMethod ) { 
	if(DebugPrinter.verbose) 
		System.out.print("["+ o.getClass().getSimpleName() + "]: " + otherMethod ); 
    }
    public static void print( String otherObject, String otherMethod ) { 
	if(DebugPrinter.verbose) 
		System.out.print("["+ otherObject + "]: " + otherMethod ); 
    }
    public static void println() { 
	if(DebugPrinter.verbose) 
	       System.out.println(); 
    }
    public static void println( String otherMethod ) {
	if(DebugPrinter.verbose) 
	    System.out.println(otherMethod); 
    }
    public static void println( Object o, String otherMethod ) { 
	if(DebugPrinter.verbose) 
		System.out.println("["+ o.getClass().getSimpleName() + "]: " + otherMethod );
    }
    public static void println( String otherObject, String otherMethod ) { 
	if(DebugPrinter.verbose) 
		System.out.println("["+ otherObject + "]: " + otherMethod );
    }
    public static void flush() {
	if(DebugPrinter.verbose) 
		System.out.flush();
    }
}
