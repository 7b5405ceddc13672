/*
 * Checked exception that carries only a message string.
 */
package unnamed;

public class DataFormatException extends Exception
{
	public DataFormatException(String message)
	{
		super(message);
	}
}
