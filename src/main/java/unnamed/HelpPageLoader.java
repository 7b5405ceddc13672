/*
 * Loads an HTML help page from a URL once, at construction, and splits it into named sections. A
 * SectionParserCallback receives the parser's events and stores each marked block in the sections
 * table, which getSection then reads by name.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.text.html.parser.ParserDelegator;

public class HelpPageLoader {
   protected Hashtable sections = null;
   protected SectionParserCallback handler = null;
   protected ParserDelegator parser = null;
   
   private URL url;
   
   private boolean loaded = false;

   public HelpPageLoader(CmsApplet host,URL url) {
      
      this.url=url;
            
      parseDocument(url);
      
      
   }

   public URL getUrl() {
      return url;
   }

   private Reader openReader(URL url) throws Exception {
      // load from URL
      InputStream is = url.openStream();
      // wrap with a reader to help parser
      InputStreamReader isr = new InputStreamReader(is);	

      BufferedReader br = new BufferedReader(isr);
      return br;
   }

   /**
    * Returns null for a name that no marker defined, including after a failed parse.
    */
   public String getSection(String sectionName) {
      if(sections.containsKey(sectionName))
         return sections.get(sectionName).toString();
      else
         return null;
   }

   protected void parseDocument(URL url) {
      handler = new SectionParserCallback(this);
      parser = new ParserDelegator();

      sections = new Hashtable();

      // Any failure to open or parse is printed and swallowed, so sections keeps whatever was
      // stored before the failure.
      try {
         // Parse
         Reader r = openReader(url);
         // The true flag makes the parser ignore a charset declared inside the document; the
         // reader decodes with the platform default charset.
         parser.parse(r,handler,true);
      } 
      catch (Exception ioe) {
         ioe.printStackTrace();
      }
   }
}
