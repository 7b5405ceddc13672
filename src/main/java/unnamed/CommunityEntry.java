/*
 * Holds one community name and its access mode. An entry is parsed from a "name mode" text line or
 * built from a name and a read-only flag, and toString writes the same two-token form back. equals
 * compares both fields, but matches compares the name only, so entries that differ only in mode
 * still match.
 */
package unnamed;

import java.text.ParseException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class CommunityEntry
  implements Copyable
{
  private String mode;
  private String name;

  public CommunityEntry(String paramString)
    throws ParseException
  {
    // The default StringTokenizer splits on whitespace, and tokens after the second are ignored:
    // "public RO extra" gives name "public" and mode "RO". A line with fewer than two tokens
    // raises NoSuchElementException, which is turned into a ParseException with offset -1.
    StringTokenizer localStringTokenizer = new StringTokenizer(paramString);
    try {
      this.name = localStringTokenizer.nextToken();
      this.mode = localStringTokenizer.nextToken();
    }
    catch (NoSuchElementException localNoSuchElementException) {
      throw new ParseException(paramString, -1);
    }
  }

  public CommunityEntry(String paramString, boolean paramBoolean)
  {
    this.name = paramString;
    // true gives "RO" and false gives "RW".
    this.mode = (paramBoolean ? "RO" : "RW");
  }

  public Object clone() {
    Object localObject = null;
    try {
      // If CloneNotSupportedException is thrown, the stack trace is printed and null is returned.
      localObject = super.clone();
    } catch (CloneNotSupportedException localCloneNotSupportedException) {
      localCloneNotSupportedException.printStackTrace();
    }
    return localObject;
  }

  public void copyFrom(Copyable paramCopyable)
  {
    // The argument must be a CommunityEntry, or the cast throws ClassCastException.
    CommunityEntry localCommunityEntry = (CommunityEntry)paramCopyable;
    this.name = localCommunityEntry.name;
    this.mode = localCommunityEntry.mode;
  }

  public boolean equals(Object paramObject)
  {
    // Comparing getClass() means an instance of a subclass never equals a plain CommunityEntry.
    if ((paramObject == null) || (!paramObject.getClass().equals(getClass()))) {
      return false;
    }
    CommunityEntry localCommunityEntry = (CommunityEntry)paramObject;
    return (this.name.equals(localCommunityEntry.name)) && (this.mode.equals(localCommunityEntry.mode));
  }

  public String getMode()
  {
    return this.mode;
  }

  public String getName() {
    return this.name;
  }

  public boolean matches(Copyable paramCopyable)
  {
    CommunityEntry localCommunityEntry = null;
    try {
      // An argument of another Copyable type makes the cast fail, and matches returns false.
      localCommunityEntry = (CommunityEntry)paramCopyable;
    } catch (ClassCastException localClassCastException) {
      return false;
    }
    return this.name.equals(localCommunityEntry.name);
  }

  public String toString()
  {
    StringBuffer localStringBuffer = new StringBuffer(this.name);
    localStringBuffer.append(" ").append(this.mode);
    return localStringBuffer.toString();
  }
}
