/*
 * Loads a help contents or index file for a HelpDialog into a Swing tree, with mode choosing the
 * root, source URL and maps. load opens the URL and reads records, each a level number followed by
 * three quoted strings (title, URL, tag), until end of input or the first malformed record.
 * addItem places each record under the latest node one level up, using a stack of the last node
 * seen at each level, and registers it in the owner's page-to-node and tag-to-page maps.
 */
package unnamed;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;

import javax.swing.tree.DefaultMutableTreeNode;

public class TocLoader
{
    // 0 loads the table of contents, anything else the index
    int mode;

    protected TocLoader(HelpDialog owner, int mode)
    {
        this.owner = owner;
        this.tokenizer = null;
        this.currentLevel = 0;
        // Slot 0 holds the root and slot n the last node at level n, so levels can run from 1 to
        // 9.
        this.nodeStack = new DefaultMutableTreeNode [10];
        this.mode = 0;
        this.mode = mode;

        if (mode == 0)
        {
            this.nodeStack[0] = owner.tocRoot;
        }
        else
        {
            this.nodeStack[0] = owner.indexRoot;
        }
    }

    private void addItem(ListEntry item)
    {
        int level = item.getCode();

        if (level < 1)
        {
            System.out.println("ERROR: TOC item \"" + item + "\" at invalid level: " + level);
            return;
        }

        // A level may go only one deeper than the previous item but may go back up any amount:
        // levels 1, 2, 3, 1 are accepted, while 1 followed by 3 is rejected.
        if (level > this.currentLevel)
        {
            if (level != this.currentLevel + 1)
            {
                System.out.print("ERROR: TOC item \"" + item + "\"");
                System.out.println(" at level " + level + "; currLevel = " + this.currentLevel);
                return;
            }
        }

        String tag = item.getDescription();
        if (! tag.equals(""))
        {
            String val = null;
            if (mode == 0)
            {
                val = (String)this.owner.helpTags.get(tag);
            }
            else
            {
                val = (String)this.owner.indexCache.get(tag);
            }

            // A non-empty tag already mapped to a page is reported with a beep and an error
            // dialog, and the item is left out of the tree and the maps.
            if (val != null)
            {
                Toolkit.getDefaultToolkit().beep();
                CmsMessageDialog.showErrorForFrame(this.owner, "Error",
                    HelpDialog.getCurrentTitle(this.owner) + ":\nThe tag \"" + tag + "\" is not unique.\n" +
                            "It already represents \"" + val + "\"");
                return;
            }
        }

        // Example: after items at levels 1, 2 and 2, a level-3 item hangs under the second level-2
        // node, since each item overwrites its level's slot.
        DefaultMutableTreeNode parent = this.nodeStack[level - 1];
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);

        // A level-1 item with empty text isn't added to the tree, but it still becomes the stack
        // entry for level 1 and is still registered in the maps.
        if (level != 1 || ! item.toString().equals(""))
        {
            parent.add(node);
        }

        this.currentLevel = level;
        this.nodeStack[this.currentLevel] = node;

        String page = item.getValue();
        if (mode == 0)
        {
            this.owner.tocNodes.put(page, node);
            this.owner.helpTags.put(tag, page);
        }
        else
        {
            this.owner.indexNodes.put(page, node);
            this.owner.indexCache.put(tag, page);
        }
    }

    protected void load()
            throws IOException
    {
        String path = null;
        int lineNum = 0;
        URL url = null;
        if (mode == 0)
        {
            url = HelpDialog.lookupUrl(this.owner, this.owner.topic);
        }
        else
        {
            url = HelpDialog.lookupUrl(this.owner, this.owner.initialPage);
        }

        InputStream inp = url.openStream();
        InputStreamReader brd = new InputStreamReader(inp);
        BufferedReader sbrd = new BufferedReader(brd);

        this.tokenizer = new StreamTokenizer(sbrd);

        ListEntry item;
        for (; ; )
        {
            // lineNum counts records rather than physical lines, so messages refer to the nth
            // record.
            lineNum++;

            item = readItem(lineNum);
            // A malformed record also returns null, so loading stops there without an exception
            // and keeps what was already added.
            if (item == null)
            {
                break;
            }

            addItem(item);
        }

        sbrd.close();
        brd.close();
        try
        {
            inp.close();
        }
        catch (NullPointerException e)
        {
            ; // ignored
        }
    }

    private ListEntry readItem(int lineNum)
            throws IOException
    {
        String temp;

        this.tokenizer.nextToken();
        // StreamTokenizer's default syntax reads the level as a number token, treats commas as
        // ordinary characters and returns each double-quoted string with ttype '"'; the int cast
        // truncates a fractional level.
        if (this.tokenizer.ttype == tokenizer.TT_EOF)
        {
            return null;
        }
        else if (this.tokenizer.ttype != tokenizer.TT_NUMBER)
        {
            System.out.println("TOC level missing on line " + lineNum);
            return null;
        }
        int lvlVal = (int)this.tokenizer.nval;

        this.tokenizer.nextToken();
        if (this.tokenizer.ttype != ',')
        {
            System.out.println("Comma missing on line " + lineNum);
            return null;
        }

        this.tokenizer.nextToken();
        if (this.tokenizer.ttype != '"')
        {
            System.out.println("TOC title missing on line " + lineNum);
            return null;
        }
        temp = this.tokenizer.sval.trim();

        this.tokenizer.nextToken();
        if (this.tokenizer.ttype != ',')
        {
            System.out.println("Comma missing on line " + lineNum);
            return null;
        }

        this.tokenizer.nextToken();
        if (this.tokenizer.ttype != '"')
        {
            System.out.println("TOC URL missing on line " + lineNum);
            return null;
        }
        String title = temp;
        ;
        String url = this.tokenizer.sval.trim();

        this.tokenizer.nextToken();
        if (this.tokenizer.ttype != ',')
        {
            System.out.println("Comma missing on line " + lineNum);
            return null;
        }

        this.tokenizer.nextToken();
        if (this.tokenizer.ttype != '"')
        {
            System.out.println("TOC tag missing on line " + lineNum);
            return null;
        }
        String tag = this.tokenizer.sval.trim();

        // Title, URL and tag are trimmed of surrounding whitespace before the ListEntry is built.
        return new ListEntry(this.owner, lvlVal, title, url, tag);
    }

    private final HelpDialog owner;
    private StreamTokenizer tokenizer;
    private int currentLevel;
    private DefaultMutableTreeNode[] nodeStack;
}
