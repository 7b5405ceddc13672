package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps commands in order plus named sections that index into them; both lists are exposed only as
 * read-only views.
 */
public class DefaultConfigSource implements ConfigSource
{
    /**
     * Starts at 1 until setFlags changes it.
     */
    byte flags = 1;

    protected List sections = new ArrayList();
    protected List commands = new ArrayList();

    protected static Logger logger = Logger.forLevel(2);

    public void addCommand(Command cmd)
    {
        commands.add(cmd);
        // Only the newest section grows, so its endIndex stays exclusive and equal to the command
        // count.
        if (sections.size() > 0)
            ((ConfigSection)sections.get(sections.size()-1)).endIndex = commands.size();
    }

    public byte getFlags()
    {
        return flags;
    }

    public List getCommands()
    {
        return Collections.unmodifiableList(commands);
    }

    public List getSections()
    {
        return Collections.unmodifiableList(sections);
    }

    /**
     * Transform a list of Commands into CLI command text that includes all the required submode commands.
     * 
     * @return List of String.
     */
    public List toCliList()
    {
        Iterator cur = commands.iterator();
        List cmdStrings = new ArrayList(commands.size());
        LinkSpec subMode = null;
        // The "conf" template acts as the root; it is read but never changed here.
        LinkSpec root_mode = (LinkSpec)CommandParser.submodes.get("conf");
        LinkSpec lastSubMode = null;
        String lastCommand = "";
        String savedCmd = null;
        // 0 means outside config mode, 1 means in "(config)#", 2 means inside a submode.
        int nestedSubModes = 0;

        // Iterate through the commands, inserting submode enter and exit commands as needed.
        while (cur.hasNext())
        {
            Command cmd = (Command)cur.next();
            subMode = CommandParser.getSubMode(cmd.getText());

            // Track the submode nesting, adding the commands that enter and leave the submodes.
            if (subMode != null)
            {
                switch(nestedSubModes)
                {
                // Have we already reached the base level?
                case 0:
                    cmdStrings.add(new StringBuffer("#")
                           .append(root_mode.path).toString());
                    // Is this a submode below configuration mode?
                    if (!subMode.name.equals(root_mode.name))
                    {
                        // Write the submode specific access prefix followed by the primary submode operand.
                        String modeText = new StringBuffer(root_mode.host)
                            .append(subMode.path)
                            .append((subMode.enabled ? subMode.label : "")).toString().trim();
                        
                        // Detect and skip contiguous commands.  This is necessary to keep from
                        // appending duplicate submodes for each configuration command that occurs within that submode.
                        if (!modeText.equals(lastCommand))
                        {
                            cmdStrings.add(modeText);
                        }

                        // Its host is the prefix for exit or end if the next command has no
                        // submode.
                        lastSubMode = root_mode;
                        nestedSubModes++;
                    }
                    nestedSubModes++;
                    break;
                // Are we changing from configuration mode to a submode?
                case 1:
                    // Is this a submode below configuration mode?
                    if (!subMode.name.equals(root_mode.name))
                    {
                        nestedSubModes++;

                        // Write the submode specific access prefix followed by the submode operand.
                        String modeText = new StringBuffer(lastSubMode.host)
                            .append(subMode.path)
                            .append((subMode.enabled ? subMode.label : "")).toString().trim();

                        // Detect and skip contiguous commands.  This is necessary to keep from
                        // appending duplicate submodes for each configuration command that occurs within that submode.
                        if (!modeText.equals(lastCommand))
                        {
                            cmdStrings.add(modeText);
                        }
                    }
                    break;
                case 2:
                    // Is this still the same submode with the same operand?
                    if (subMode.host.equals(lastSubMode.host) && subMode.label.equals(lastSubMode.label))
                    {
                        break;
                    }

                    // Explicitly exit the existing submode.
                    cmdStrings.add(new StringBuffer(lastSubMode.host).append("exit").toString());

                    // Are we back in configuration mode?
                    if (subMode.name.equals(root_mode.name))
                    {
                        // Exiting to config mode drops the depth to 1, so a later submode goes
                        // through case 1.
                        nestedSubModes--;
                        break;
                    }

                    // Enter the new submode.
                    String modeText = new StringBuffer(root_mode.host)
                        .append(subMode.path)
                        .append((subMode.enabled ? subMode.label : "")).toString().trim();
                    
                    // Detect and skip contiguous commands.  This is necessary to keep from
                    // appending duplicate submodes for each configuration command that occurs within that submode.
                    if (!modeText.equals(lastCommand))
                    {
                        cmdStrings.add(modeText);
                    }
                    break;
                } // End of nested submode switch
            }
            else if (subMode == null && nestedSubModes != 0)
            {
                // Leave configuration mode when a command has no submode.
                cmdStrings.add(new StringBuffer(lastSubMode.host)
                    .append("end").toString());
                nestedSubModes = 0;
            }
			
            // Every command is emitted after whatever mode lines it needs, in the original order.
            cmdStrings.add(cmd.toCliText());

            lastCommand = cmd.toCliText();
            // Set even to null; a later null followed by a submode at depth 0 never reads it.
            lastSubMode = subMode;
        } // End while

        return Collections.unmodifiableList(cmdStrings);
    }

    /*
     * Set the configuration changes flag.
     */
    public void setFlags(byte flags)
    {
        this.flags = flags;
    }

    /**
     * Add a section name, start and end point to the list of config file sections.
     * 
     * @param name - A section name. 
     */
    public void addSection(String name)
    {
        ConfigSection section = new ConfigSection();
        section.name = name;
        // A new section starts empty at the current end; addCommand extends it.
        section.startIndex = commands.size();
        section.endIndex   = commands.size();
        sections.add(section);
    }

}
