/*
 * Checked exception with an optional message; both constructors are package-private.
 */
package unnamed;

public class DuplicateIdException extends Exception
{
	DuplicateIdException()
	{
		super();
	}
	
	DuplicateIdException( String s)
	{
		super( s);
	}
}
