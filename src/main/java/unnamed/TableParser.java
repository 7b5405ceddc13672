/*
 * Turns text tables into arrays of string rows. parseTableRows cuts each line at the character
 * offsets where header columns begin, while parseSpacedTable splits lines on spaces. Both drop the
 * header line and, on request, one title line after it. In parseTableRows, a line whose first
 * column is empty continues the previous row, and its cells are appended to the matching cells.
 * IOExceptions from the reader are rethrown as DeviceException.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class TableParser
{
    /**
     * Concatenates cell by cell with no separator; for example, ["Gi1", "abc"] and ["", "def"]
     * give ["Gi1", "abcdef"]. secondRow must be at least as long as firstRow.
     */
    private static void appendColumns( String[] firstRow, String[] secondRow )
    {
        for ( int i = 0; i < firstRow.length; i++ ) {
            firstRow[i] = ( new StringBuffer( firstRow[i] ) ).append( secondRow[i] ).toString();
        }

    }

    // column initializes from where each header column occurs ( separated by spaces )
    private static List findColumnOffsets( String headerLine )
    {
        // An offset is recorded at each non-space character that follows a space, so the first
        // column's start at 0 is implied. For "Name  Port Status" the offsets are [6, 11]. A
        // header with leading spaces adds a column before its first word.
        List offsets;
        boolean hasSpaces;

        offsets = new ArrayList();
        hasSpaces = false;

        for ( int i = 0; i < headerLine.length(); i++ ) {

            if ( headerLine.charAt( i ) != ' ' && hasSpaces ) {
                offsets.add( new Integer( i ) );
                hasSpaces = false;
            }
            else if ( headerLine.charAt( i ) == ' ' ) {
                hasSpaces = true;
            }
        }

        return offsets;
    }

    /**
     * StringTokenizer treats runs of delimiters as one separator, so no entry is ever empty.
     */
    private static String[] splitByDelimiter( String line, String delimiter )
    {
        StringTokenizer tokenizer = new StringTokenizer( line, delimiter );
        String[] entries = new String[tokenizer.countTokens()];

        for ( int j = 0; j < entries.length; j++ ) {
            entries[j] = tokenizer.nextToken();
        }

        return entries;
    }

    // splits a Line at the provided Offset c1 c3 c12...
    private static String[] splitByOffsets( String line, List offsets )
    {
        // Always returns one more cell than there are offsets. Cell k runs from offset k-1 (0 for
        // the first cell) to offset k and is trimmed. With offsets [6, 11], "eth0  80   up" gives
        // ["eth0", "80", "up"], and "eth0" gives ["eth0", "", ""].
        String entries[] = new String[offsets.size() + 1];
        int index = 0;
        int start = 0;
        int end = -1;

        for ( Iterator i = offsets.iterator(); i.hasNext(); ) {
            int offset = ( ( Integer ) i.next() ).intValue();

            if ( start >= line.length() ) // Case : line ends before this column, so an empty string is assigned
            {
                entries[index] = "";
            }
            else if ( offset >= line.length() ) // Case : line ends inside this column
            {
                entries[index] = line.substring( start ).trim();
            }
            else {
                entries[index] = line.substring( start, offset ).trim();
            }

            start = offset;
            index++;
        }

        if ( start >= line.length() ) // line ends before the last column
        {
            entries[index] = "";
        }
        else {
            entries[index] = line.substring( start ).trim();
        }

        return entries;
    }

    private static boolean hasFirstColumn( String[] currentRow )
    {
        return !( currentRow[0].equals( "" ) );
    }

    public static String[][] parseTable( String input, boolean hasTitleLine )
        throws DeviceException
    {
        String[][] aspects = parseTableRows( input, hasTitleLine );
        return aspects;
    }

    public static String[][] parseTableRows( String input, boolean hasTitleLine )
        throws DeviceException
    {
        List rows;
        LineNumberReader reader;
        String headerLine;
        List columnOffsets;
        String line;
        String[] currentRow;

        rows = new ArrayList();
        reader = null;
        String aspect[][];

        try {
            reader = new LineNumberReader( new StringReader( input ) );
            headerLine = reader.readLine();
            // Offsets come from the first line only and apply to every later line.
            columnOffsets = findColumnOffsets( headerLine );

            if ( hasTitleLine ) {
                reader.readLine();
            }
            line = null;

            while ( ( line = reader.readLine() ) != null )
            {

                currentRow = splitByOffsets( line, columnOffsets );

                if ( hasFirstColumn( currentRow ) )
                {
                    rows.add( currentRow );
                }

                else if ( rows.size() == 0 ) // the first row must have a first column
                {
                    throw new DeviceException( "Empty col in the first row." );
                }
                else {
                    // Continuation line: its cells are joined onto the last stored row, so one
                    // logical row may span several lines.
                    appendColumns( ( String[] ) rows.get( rows.size() - 1 ), currentRow );
                }
            }
        }

        catch ( IOException ioexception ) {
            // Only the IOException's message is carried into the DeviceException.
            throw ( DeviceException ) ( new DeviceException( ioexception.getMessage() ) ).fillInStackTrace();
        }
        finally {
            try {
                reader.close();
            }
            catch ( IOException ioexception1 ) {
            }
        }

        aspect = ( String[][] ) rows.toArray( new String[rows.size()][] );

        return aspect;
    }

    public static String[][] parseSpacedTable( String input, boolean hasTitleLine )
        throws DeviceException
    {
        List rows = new ArrayList();
        LineNumberReader linenumberreader = null;
        String aspect[][];

        try {
            linenumberreader = new LineNumberReader( new StringReader( input ) );
            linenumberreader.readLine();

            if ( hasTitleLine ) {
                linenumberreader.readLine();
            }
            String line = null;

            while ( ( line = linenumberreader.readLine() ) != null )
            {
                // Several spaces count as one separator, and a blank line yields no cells and is
                // skipped.
                String[] currentRow = splitByDelimiter( line, " " );

                if ( currentRow.length == 0 ) {
                    continue;
                }

                if ( hasFirstColumn( currentRow ) )
                {
                    rows.add( currentRow );
                }

                else if ( rows.size() == 0 ) // the first row must have a first column
                {
                    throw new DeviceException( "Empty col in the first row." );
                }
                else {
                    appendColumns( ( String[] ) rows.get( rows.size() - 1 ), currentRow );
                }

            }
        }
        catch ( IOException ioexception ) {
            throw ( DeviceException ) ( new DeviceException( ioexception.getMessage() ) ).fillInStackTrace();
        }
        finally {
            try {
                linenumberreader.close();
            }
            catch ( IOException ioexception1 ) {
            }
        }
        aspect = ( String[][] ) rows.toArray( new String[rows.size()][] );
        return aspect;
    }

}
