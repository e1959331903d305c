/*
 * Reads a named classpath resource byte by byte into the shared static textBuffer, turning each
 * '#' into a newline. The buffer is replaced on every call, so readers see only the last text
 * loaded.
 */
package unnamed;

import java.io.InputStream;

public class TextLoader {
   public static StringBuffer textBuffer;

   public void loadText(String name) {
      try {
         InputStream stream = this.getClass().getResourceAsStream("/" + name);
         textBuffer = new StringBuffer();

         while (true) {
            int read = stream.read();
            if (read == -1) {
               stream.close();
               break;
            }

            // '#' marks a line break in the resource text
            if ((char)read == '#') {
               textBuffer.append('\n');
            } else {
               // Each byte becomes one char, so multi-byte encodings are not decoded.
               textBuffer.append((char)read);
            }
         }
      } catch (Exception e) {
         // Any failure, including a missing resource, only prints this message.
         System.out.println("Fehler textloader");
      }

   }
}
