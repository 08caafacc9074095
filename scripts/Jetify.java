/*
 * Runs the Jetifier processor over each archive named on the command line, writing it to a sibling
 * .jetified file, then moving that file over the original.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/** Rewrites android.support references to AndroidX in place: java Jetify.java file.aar [file2.aar ...] */
public class Jetify {
  public static void main(String[] a) throws Exception {
    Config c = ConfigParser.INSTANCE.loadDefaultConfig();
    Method m = null;
    for (Method x : Processor.Companion.getClass().getMethods())
      if (x.getName().equals("createProcessor4$default")) m = x;
    // The $default method is static: the companion goes in as its first argument, and the int is
    // Kotlin's default-argument mask.
    Processor p = (Processor) m.invoke(null, Processor.Companion, c, false, false, false, false, false, null, null, 0xFE, null);
    Set<FileMapping> s = new HashSet<>();
    for (String f : a) {
      File in = new File(f), tmp = new File(f + ".jetified");
      s.add(new FileMapping(in, tmp));
    }
    p.transform2(s, true, false);
    for (String f : a) {
      File in = new File(f), tmp = new File(f + ".jetified");
      // An archive with no output file is left as it was.
      if (tmp.exists()) { in.delete(); tmp.renameTo(in); }
    }
  }
}
