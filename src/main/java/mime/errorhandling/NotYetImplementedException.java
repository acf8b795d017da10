/*
 * Checked exception that reports a class or function with no implementation yet, by kind and name,
 * building its message only when it is asked for.
 */
package mime.errorhandling;

public class NotYetImplementedException extends Exception {

	private static final long serialVersionUID = -3855905170051075949L;
	
	/**
	 * Each constant's toString supplies the capitalised word that starts the message.
	 */
	public static enum Type {
        CLASS {
            public String toString() {
            	    return "Class";
            }
        },
        FUNCTION{
	        	public String toString() {
	        		return "Function";
	        }
	    }
    }
	
	private Type type;
	private String name;
	
	public NotYetImplementedException (Type type, String name) {
		this.type = type;
		this.name = name;
	}
	
	public String getMessage() {
		// FUNCTION adds "()" after the name, so (FUNCTION, "run") gives "Function run() has not
		// yet been implemented"; a null type throws here.
		return this.type + " " + this.name + (this.type.equals(Type.FUNCTION) ? "()" : "") + " has not yet been implemented";
	}

}
