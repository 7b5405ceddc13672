/*
 * Collects named sections of an HTML help page while the Swing HTML parser streams through it.
 * Comments starting with "wd_" act as markers. A section begin marker names a section and starts
 * capturing, and its end marker stores the captured markup in the loader's sections table.
 * Sub-section markers pause capture and splice in the marker's own text. While capturing, tags are
 * rebuilt as text and body text is appended to one shared buffer.
 */
package unnamed;

import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class SectionParserCallback extends HTMLEditorKit.ParserCallback {
   private final HelpPageLoader loader;

   /**
    * True between a section begin marker and its end marker, except while a sub-section has paused
    * it.
    */
   private boolean capturing;

   /**
    * Set only while a sub-section has paused capture, so a stray sub-section end cannot start
    * capturing.
    */
   private boolean resumeAfterSub;
   private String currentKey;

   private StringBuffer buffer;

   SectionParserCallback(HelpPageLoader loader) {
      super();

      this.loader = loader;

      capturing = false;
      resumeAfterSub = false;
      currentKey = null;
      buffer = new StringBuffer();
   }

   private void appendText(String text) {
      buffer.append(text);
   }

   private void appendBuffer(StringBuffer temp) {
      buffer.append((Object) temp);
   }

   /**
    * Writes "<", the tag name, then a space and the attribute set's text when attributes exist,
    * then ">".
    */
   private void appendTag(HTML.Tag tag, MutableAttributeSet attributes) {
      StringBuffer temp = new StringBuffer();
      temp.append("<");
      temp.append(tag.toString().trim());
      if (attributes != null) {
         temp.append(" ");
         temp.append(attributes.toString().trim());
      }
      temp.append(">");

      appendBuffer(temp);
   }

   private void appendChars(char[] data) {
      buffer.append(data);

   }

   public void flush() throws BadLocationException {
   }

   /**
    * Other comments are dropped, and markers never add their own prefix text to the buffer.
    */
   public void handleComment(char[] data, int pos) {
      String comment = new String(data).trim();
      if (comment.startsWith("wd_")) {
         dispatchComment(comment);
      }
   }

   public void handleEndTag(HTML.Tag tag, int pos) {
      if (capturing) {
         StringBuffer temp =  new StringBuffer();
         temp.append("</");
         temp.append(tag.toString().trim());
         temp.append(">");

         appendText(temp.toString());
      }
   }

   public void handleError(String errorMsg, int pos) {
   }

   public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {
      if (capturing) {
         appendTag(tag, attributeSet);
      }
   }

   public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {
      if (capturing) {
         appendTag(tag, attributeSet);
      }
   }

   public void handleText(char[] data, int pos) {
      if (capturing) {
         appendChars(data);
      }
   }

   private void dispatchComment(String comment) {
      // Prefixes are tested in this order; a "wd_" comment that matches none of them is ignored.
      if (comment.startsWith("wd_hlp_b")) {
         beginSection(comment);
      } else if (comment.startsWith("wd_hlp_e")) {
         endSection(comment);
      } else if (comment.startsWith("wd_sub_b")) {
         beginSubSection(comment);
      } else if (comment.startsWith("wd_sub_e")) {
         endSubSection(comment);
      }
   }

   private void beginSection(String comment) {
      // Sections cannot nest: a second begin marker before an end marker throws.
      if (capturing)
         throw new RuntimeException("Nesting of WD tags not allowed: " + comment);

      int start = comment.indexOf(" ");
      // The key is the text after the first space, trimmed: "wd_hlp_b intro" names the section
      // "intro".
      currentKey = comment.substring(start).trim();
      // Clears markup left over from the previous section.
      buffer.setLength(0);

      capturing = true;
   }

   private void endSection(String comment) {
      // An end marker with no open section is ignored, and so is one met while a sub-section has
      // paused capture.
      if (!capturing) return;

      capturing = false;
      // Hashtable.put replaces any earlier section stored under the same key.
      loader.sections.put(currentKey,new String(buffer));
   }

   private void beginSubSection(String comment) {
      // Acts only inside an open section.
      if (!capturing) return;
      int start = comment.indexOf(" ");
      if (start >= 0) {
         // The marker's text after the first space stands in for everything up to the matching
         // sub-section end marker.
         appendText(comment.substring(start).trim());
      }
      capturing = false;
      resumeAfterSub = true;
   }

   private void endSubSection(String comment) {
      if (!resumeAfterSub) return;

      capturing = true;
      resumeAfterSub = false;
   }
}
