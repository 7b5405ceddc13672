package unnamed;

/**
 * Checked exception for layout failures; its constructors are package-private.
 */
public class LayoutException extends Exception
{
	LayoutException()
	{
		super();
	}
	
	LayoutException( String s)
	{
		super( s);
	}
}
