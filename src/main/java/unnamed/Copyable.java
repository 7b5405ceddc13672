/*
 * Declares objects that can be cloned, compared with matches, and overwritten from another
 * Copyable with copyFrom.
 */
package unnamed;

public interface Copyable extends Cloneable 
{
    public boolean equals(Object o);
    public Object clone();
	
    public boolean matches(Copyable c);
    public void copyFrom(Copyable from);
    public String toString();
}
