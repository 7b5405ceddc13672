/*
 * Single-method test of whether a given string matches.
 */
package unnamed;

public interface StringMatcher
{
    public boolean matches(String s);
}
