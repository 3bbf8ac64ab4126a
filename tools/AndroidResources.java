/*
 * Android resource step of the Maven build (no Gradle, no Android SDK).
 *
 * Run by exec-maven-plugin as a single-file Java program (java tools/AndroidResources.java ...),
 * in the generate-sources phase, after dependency:list has written the AAR dependencies to a file.
 *
 *  1. Opens every AAR listed (in Maven's resolution order): extracts res/, assets/, R.txt and
 *     AndroidManifest.xml under <work>/aars/<groupId>/<artifactId>/, and the classes of classes.jar
 *     and libs/*.jar into target/classes (compile/runtime/provided AARs) or target/test-classes
 *     (test-only AARs), so that kotlinc, javac and surefire see them with no further set-up.
 *  2. Derives <work>/stable-ids.txt from the committed R.java (one "pkg:type/name = 0x7f..." line
 *     per field), so that aapt2 gives every resource exactly its committed id.
 *  3. aapt2 compile for the app's res and each AAR's res; aapt2 link with the AARs as overlays
 *     (lowest priority first, app last) and --stable-ids.
 *     Output: <work>/resources.ap_ (binary resource table for Robolectric) and <work>/R.txt.
 *     aapt (v1) cannot be used: it aborts with "First type is not attr!" unless attr is type 0x01,
 *     while an AGP-built R.java has anim=0x01, attr=0x03.
 *  4. Compares aapt2's R for the app package with the committed R.java (every int and every
 *     styleable array must match), then deletes aapt2's app R so only the committed one compiles.
 *     Writes an R class for every AAR package that has resources: the symbols of that AAR's R.txt
 *     with the final values (libraryR=extraPackages instead uses aapt2 --extra-packages, where
 *     every library R holds all ~5000 symbols: 60 MB of sources, javac 12 s instead of 2 s).
 *  5. Writes com/android/tools/test_config.properties for Robolectric.
 *
 * Arguments are key=value pairs, paths relative to basedir (see the pom).
 */

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AndroidResources {

  /** One AAR from the dependency list. */
  record Aar(String groupId, String artifactId, String scope, Path file) {
    /**
     * Only the "test" scope counts as test-only; provided and system AARs go into the main classes
     * dir like compile and runtime ones.
     */
    boolean testOnly() {
      return scope.equals("test");
    }
  }

  /** Parsed R class: type -> (field -> value), styleable arrays kept apart. */
  static final class RClass {
    /**
     * TreeMaps keep types and fields sorted by name, so the stable-ids file and the error lists
     * come out in the same order on every run.
     */
    final Map<String, Map<String, Integer>> ints = new TreeMap<>();
    /**
     * Keyed by the array's field name; the list keeps element order, which the comparison in main
     * also checks.
     */
    final Map<String, List<Integer>> arrays = new TreeMap<>();
  }

  /**
   * Matches a dependency:list line such as "g:a:aar:1.0:compile:/repo/a-1.0.aar", with an optional
   * classifier after "aar"; group 3 is the version, group 4 the scope, group 5 the path up to the
   * first ".aar" that ends a word. Jar lines, headers and blank lines do not match and readDeps
   * skips them.
   */
  static final Pattern DEP_LINE = Pattern.compile(
      "^\\s*([^:\\s]+):([^:\\s]+):aar(?::[^:\\s]+)?:([^:\\s]+):(compile|runtime|provided|system|test):(\\S+?\\.aar)\\b.*$");
  /**
   * Takes the first package="..." inside the manifest start tag; a value in single quotes does not
   * match, and manifestPackage then fails.
   */
  static final Pattern MANIFEST_PACKAGE = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  public static void main(String[] args) throws Exception {
    long t0 = System.nanoTime();
    // Each argument is split at its first '=', so a value may itself contain '='; a key given
    // twice keeps its last value.
    Map<String, String> o = new HashMap<>();
    for (String a : args) {
      int eq = a.indexOf('=');
      if (eq < 0) throw new IllegalArgumentException("expected key=value, got " + a);
      o.put(a.substring(0, eq), a.substring(eq + 1));
    }
    // Every other path argument is resolved against this absolute, normalized basedir, so the
    // paths written to the Robolectric config are absolute; the framework path is not, and a
    // relative one is taken from the working directory.
    Path base = Paths.get(o.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
    Path deps = base.resolve(req(o, "deps"));
    Path work = base.resolve(req(o, "work"));
    Path manifest = base.resolve(req(o, "manifest"));
    Path appRes = base.resolve(req(o, "res"));
    Path appAssets = base.resolve(o.getOrDefault("assets", "src/main/assets"));
    Path javaDir = base.resolve(req(o, "javaDir"));
    Path classes = base.resolve(req(o, "classes"));
    Path testClasses = base.resolve(req(o, "testClasses"));
    Path genR = base.resolve(req(o, "genR"));
    Path genTestR = base.resolve(req(o, "genTestR"));
    Path testConfigDir = base.resolve(req(o, "testConfigDir"));
    // A bare "aapt2" is looked up on the PATH when ProcessBuilder starts it.
    String aapt2 = o.getOrDefault("aapt2", "aapt2");
    boolean allowMissing = Boolean.parseBoolean(o.getOrDefault("allowMissing", "false"));
    // libraryR=rtxt (default): each library's R holds the symbols of its own R.txt (as AGP does);
    // libraryR=extraPackages: aapt2 --extra-packages, every library R holds every symbol.
    boolean extraPackages = o.getOrDefault("libraryR", "rtxt").equals("extraPackages");
    Path framework = Paths.get(o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));

    // 0. the source set: every file of the source dirs but those named in the exclude list -----
    if (o.containsKey("sourcesOut")) {
      Path out = base.resolve(o.get("sourcesOut"));
      Path listFile = base.resolve(o.getOrDefault("excludeList", "not-compiling.txt"));
      Set<String> excluded = new TreeSet<>();
      if (Files.isRegularFile(listFile)) {
        // The exclude list holds paths relative to basedir, one per line, such as
        // "src/main/java/com/x/Foo.kt"; blank lines and lines starting with '#' are ignored.
        for (String l : Files.readAllLines(listFile)) if (!l.isBlank() && !l.startsWith("#")) excluded.add(l.trim());
      }
      deleteTree(out);
      for (String dir : o.getOrDefault("sourceDirs", "src/main/java").split(",")) {
        Path root = base.resolve(dir);
        if (!Files.isDirectory(root)) continue;
        try (Stream<Path> s = Files.walk(root)) {
          for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
            if (excluded.contains(base.relativize(f).toString())) continue;
            // A file keeps its path relative to its own source root, so several source dirs merge
            // into one tree; this copy has no REPLACE_EXISTING, so the same relative path in two
            // dirs throws FileAlreadyExistsException.
            Path t = out.resolve(root.relativize(f).toString());
            Files.createDirectories(t.getParent());
            Files.copy(f, t);
          }
        }
      }
    }
    // aapt2 link takes this APK as its -I base package, so the run stops here before any AAR is
    // extracted.
    if (!Files.isRegularFile(framework)) {
      fail(framework + " is missing: apt-get install aapt android-framework-res (aapt brings aapt2)");
    }
    String appPackage = manifestPackage(manifest);
    // Example: package com.example.app gives javaDir/com/example/app/R.java, which is both the
    // source of the stable ids and the R that is compiled.
    Path committedR = javaDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
    if (!Files.isRegularFile(committedR)) fail("committed R.java not found at " + base.relativize(committedR));

    // 1. AARs -------------------------------------------------------------------------------
    List<Aar> aars = readDeps(deps);
    // readDeps has already read deps at this point, and only a path equal to deps is spared, so
    // the list survives only if it sits directly in work; work must already exist, or Files.list
    // throws.
    try (Stream<Path> old = Files.list(work)) { // keep only the dependency list from this build
      for (Path p : old.collect(Collectors.toList())) if (!p.equals(deps)) deleteTree(p);
    }
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);
    List<Path> libResDirs = new ArrayList<>();
    Path mergedAssets = work.resolve("assets");
    deleteTree(mergedAssets);
    // Insertion-ordered, so library R classes and --extra-packages follow Maven's order; a test
    // AAR and then a compile AAR of one package give true && false = false.
    Map<String, Boolean> libPackages = new LinkedHashMap<>(); // package -> test-only
    Map<String, Set<String>> libPackageSymbols = new LinkedHashMap<>(); // package -> "type name" of its R.txt
    // Holds keys like "drawable/abc_x" from every AAR, so step 4 can tell library symbols from app
    // resources that the committed R lacks.
    Set<String> librarySymbols = new TreeSet<>(); // "type/name" from the AARs' R.txt
    int classFiles = 0;
    for (Aar aar : aars) {
      Path dir = work.resolve("aars").resolve(aar.groupId()).resolve(aar.artifactId());
      // All AARs extract into the same classes dir with REPLACE_EXISTING, so for a class present
      // in two AARs the later one in Maven order stays.
      classFiles += extractAar(aar.file(), dir, aar.testOnly() ? testClasses : classes);
      Path res = dir.resolve("res");
      // Only res dirs holding at least one regular file are compiled and linked; an AAR without
      // resources still adds its R.txt symbols below.
      boolean hasRes = Files.isDirectory(res) && hasFiles(res);
      if (hasRes) libResDirs.add(res);
      Path assets = dir.resolve("assets");
      // Without overwrite, the first AAR in Maven order keeps a duplicate asset path; the app's
      // assets are copied after the loop with overwrite on, so they replace any AAR asset at the
      // same path.
      if (Files.isDirectory(assets)) copyTree(assets, mergedAssets, false);
      Path rTxt = dir.resolve("R.txt");
      boolean hasSymbols = false;
      // Every AAR must carry an AndroidManifest.xml with a package attribute, or manifestPackage
      // stops the build.
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      if (Files.isRegularFile(rTxt)) {
        for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
          // A line such as "int drawable abc_x 0x7f080001" gives type f[1] and name f[2]; "int[]
          // styleable Foo { ... }" gives "styleable/Foo"; lines with fewer than three fields, such
          // as blank ones, are skipped.
          String[] f = line.trim().split("\\s+");
          if (f.length >= 3) {
            librarySymbols.add(f[1] + "/" + f[2]);
            libPackageSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).add(f[1] + " " + f[2]);
            hasSymbols = true;
          }
        }
      }
      // The app's own package is left out because its R is the committed R.java; a package with
      // neither res nor R.txt symbols gets no R class.
      if ((hasRes || hasSymbols) && !pkg.equals(appPackage)) {
        // A package needed by main code stays main even if a test AAR shares it.
        libPackages.merge(pkg, aar.testOnly(), (a, b) -> a && b);
      }
    }
    if (Files.isDirectory(appAssets)) copyTree(appAssets, mergedAssets, true);
    // extraSymbols=pkg:type/name,... : symbols that a library's code reaches through its own R
    // although its R.txt lacks them (AGP's non-transitive R off gives them to every library R).
    for (String s : o.getOrDefault("extraSymbols", "").split(",")) {
      if (s.isBlank()) continue;
      // "com.lib:drawable/ic_x" adds "drawable ic_x" to package com.lib; an entry with fewer than
      // three parts throws ArrayIndexOutOfBoundsException, and symbols of a package that no AAR
      // brought never reach an R class, as only libPackages get one.
      String[] ps = s.split("[:/]");
      libPackageSymbols.computeIfAbsent(ps[0], k -> new LinkedHashSet<>()).add(ps[1] + " " + ps[2]);
    }

    // 2. stable ids from the committed R.java -------------------------------------------------
    RClass committed = parseR(Files.readString(committedR));
    // R field names have '_' where the declared name has '.', '-' or ':', and the stable-ids file
    // must name resources as declared.
    Map<String, String> dotted = dottedNames(appRes, libResDirs);
    StringBuilder ids = new StringBuilder();
    int stableCount = 0;
    for (var type : committed.ints.entrySet()) {
      // Styleable ints are index fields, positions inside an array, not resource ids, so they get
      // no stable id; the arrays are checked in step 4.
      if (type.getKey().equals("styleable")) continue;
      for (var field : type.getValue().entrySet()) {
        // Example: R.style.AppTheme_Pager = 0x7f0f0005 becomes
        // "com.example.app:style/AppTheme.Pager = 0x7f0f0005"; a name absent from the map is
        // written as the field name itself.
        String name = dotted.getOrDefault(type.getKey() + "/" + field.getKey(), field.getKey());
        ids.append(appPackage).append(':').append(type.getKey()).append('/').append(name)
            .append(" = ").append(String.format("0x%08x", field.getValue())).append('\n');
        stableCount++;
      }
    }
    Path stableIds = work.resolve("stable-ids.txt");
    Files.writeString(stableIds, ids.toString());

    // 3. aapt2 compile (app + every AAR's res, in parallel), then aapt2 link ------------------
    deleteTree(genR);
    // Both gen dirs are cleared so that R classes of AARs dropped since the last run cannot linger
    // and compile.
    deleteTree(genTestR);
    Files.createDirectories(genR);
    Files.createDirectories(genTestR);
    Path flat = work.resolve("compiled");
    deleteTree(flat);
    Files.createDirectories(flat);
    long ta = System.nanoTime();
    // Overlay order for link: lowest priority first. Maven lists dependents before their
    // dependencies, so the AARs go in reverse order, and the app's own res last (wins).
    List<Path> overlays = new ArrayList<>();
    Map<Path, Path> toCompile = new LinkedHashMap<>();
    // Walks backwards to put lower-priority AARs first; the zip name keeps the original index,
    // padded to three digits, plus the artifact folder, so three res dirs give 002-x.zip,
    // 001-y.zip, 000-z.zip, then app.zip, and same-named artifacts of different groups get
    // different files.
    for (int i = libResDirs.size() - 1; i >= 0; i--) {
      Path res = libResDirs.get(i);
      Path zip = flat.resolve(String.format("%03d-%s.zip", i, res.getParent().getFileName()));
      toCompile.put(res, zip);
      overlays.add(zip);
    }
    // An app res dir that is missing or empty adds no overlay, and the link uses the AARs alone.
    if (Files.isDirectory(appRes) && hasFiles(appRes)) {
      Path zip = flat.resolve("app.zip");
      toCompile.put(appRes, zip);
      overlays.add(zip);
    }
    // At least two threads even on one core; each compile logs to its own file named after its
    // zip.
    ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    List<Future<String>> results = new ArrayList<>();
    for (var e : toCompile.entrySet()) {
      results.add(pool.submit(() -> run(List.of(aapt2, "compile", "--dir", e.getKey().toString(),
          "-o", e.getValue().toString()), work.resolve("aapt2-compile-" + e.getValue().getFileName() + ".txt"))));
    }
    pool.shutdown();
    // Results are read in submission order and get() blocks until each ends; the first failure
    // exits through fail, and an IOException thrown inside run arrives here as ExecutionException.
    for (Future<String> f : results) {
      String err = f.get();
      if (err != null) fail(err);
    }
    // Covers waiting for the slowest compile, since the timer starts before submission and stops
    // after the last get().
    long compileMs = (System.nanoTime() - ta) / 1_000_000;

    Path apk = work.resolve("resources.ap_");
    Files.deleteIfExists(apk);
    // Every res set, the app's too, goes in as an -R overlay, later ones overriding earlier ones;
    // --auto-add-overlay lets an overlay add resources that no earlier one defines.
    List<String> cmd = new ArrayList<>(List.of(aapt2, "link", "-o", apk.toString(),
        "-I", framework.toString(), "--manifest", manifest.toString(), "--auto-add-overlay"));
    for (Path z : overlays) cmd.addAll(List.of("-R", z.toString()));
    if (Files.isDirectory(mergedAssets)) cmd.addAll(List.of("-A", mergedAssets.toString()));
    // Only in extraPackages mode, where aapt2 itself writes an R class for every library package
    // into genR instead of writeLibraryRClasses.
    if (extraPackages && !libPackages.isEmpty()) {
      cmd.addAll(List.of("--extra-packages", String.join(":", libPackages.keySet())));
    }
    // --java puts the app R into genR for the check in step 4; --output-text-symbols writes the
    // final values that writeLibraryRClasses reads.
    cmd.addAll(List.of("--java", genR.toString(), "--stable-ids", stableIds.toString(),
        "--output-text-symbols", work.resolve("R.txt").toString()));
    // Written with shell line continuations so the exact link can be rerun by hand.
    Files.writeString(work.resolve("aapt2-link-command.txt"), String.join(" \\\n  ", cmd) + "\n");
    long tl = System.nanoTime();
    String linkErr = run(cmd, work.resolve("aapt2-link-output.txt"));
    if (linkErr != null) fail(linkErr);
    long linkMs = (System.nanoTime() - tl) / 1_000_000;

    // 4. committed R.java vs aapt's R ----------------------------------------------------------
    Path aaptAppR = genR.resolve(appPackage.replace('.', '/')).resolve("R.java");
    RClass generated = parseR(Files.readString(aaptAppR));
    List<String> errors = new ArrayList<>();
    List<String> missing = new ArrayList<>(); // in R.java, not defined in any res (aapt2 keeps the id reserved)
    // Every committed field is checked, styleable index fields too, so each attribute's position
    // in its array must match; a field absent from aapt2's R goes to missing, a different value to
    // errors.
    for (var type : committed.ints.entrySet()) {
      Map<String, Integer> gen = generated.ints.getOrDefault(type.getKey(), Map.of());
      for (var field : type.getValue().entrySet()) {
        Integer g = gen.get(field.getKey());
        if (g == null) {
          missing.add("R." + type.getKey() + "." + field.getKey());
        } else if (!g.equals(field.getValue())) {
          errors.add(String.format("R.%s.%s: committed 0x%08x, aapt2 0x%08x", type.getKey(), field.getKey(), field.getValue(), g));
        }
      }
    }
    // Arrays are compared as ordered lists, so the same attributes in another order count as a
    // mismatch.
    for (var arr : committed.arrays.entrySet()) {
      List<Integer> g = generated.arrays.get(arr.getKey());
      if (g == null) {
        missing.add("R.styleable." + arr.getKey() + "[]");
      } else if (!g.equals(arr.getValue())) {
        errors.add("R.styleable." + arr.getKey() + ": committed " + hex(arr.getValue()) + ", aapt2 " + hex(g));
      }
    }
    // The app's own resources that the committed R.java lacks (everything aapt put into the app
    // package that no AAR declares): not an error, code just cannot name them through R.
    List<String> notInCommitted = new ArrayList<>();
    for (var type : generated.ints.entrySet()) {
      // ids are skipped: aapt2 also makes an id of every enum/flag value, which R.txt omits.
      if (type.getKey().equals("id")) continue;
      for (String name : type.getValue().keySet()) {
        boolean known = committed.ints.getOrDefault(type.getKey(), Map.of()).containsKey(name);
        // Styleable fields here are index fields like Foo_bar, which a library's R.txt lists and
        // librarySymbols holds as "styleable/Foo_bar".
        boolean lib = type.getKey().equals("styleable") ? isStyleableOfLibrary(name, librarySymbols)
            : librarySymbols.contains(type.getKey() + "/" + name);
        if (!known && !lib) notInCommitted.add("R." + type.getKey() + "." + name);
      }
    }
    for (String name : generated.arrays.keySet()) {
      if (!committed.arrays.containsKey(name) && !librarySymbols.contains("styleable/" + name)) {
        notInCommitted.add("R.styleable." + name + "[]");
      }
    }
    // With allowMissing the missing ids only print a warning and the run goes on; otherwise they
    // join errors and stop it.
    if (!missing.isEmpty()) {
      String msg = missing.size() + " committed ids have no resource in res/ (aapt2 leaves their ids unused): "
          + String.join(", ", missing);
      if (allowMissing) System.out.println("[android-resources] WARNING: " + msg);
      else errors.add(msg + " (pass allowMissing=true to only warn)");
    }
    // fail exits with status 1, so on any error nothing below runs and aapt2's app R stays in
    // genR.
    if (!errors.isEmpty()) {
      fail("committed " + base.relativize(committedR) + " does not match the compiled resources:\n  "
          + String.join("\n  ", errors));
    }
    Files.delete(aaptAppR);
    // In rtxt mode aapt2 wrote no library R, as --extra-packages was not passed, so each is
    // written here from the final R.txt.
    if (!extraPackages) {
      writeLibraryRClasses(work.resolve("R.txt"), libPackages.keySet(), libPackageSymbols, genR);
    }
    // R classes of test-only AAR packages go to the test sources.
    for (var e : libPackages.entrySet()) {
      // In rtxt mode writeLibraryRClasses writes a file for every package, even one without
      // symbols, so the move finds its source.
      if (!e.getValue()) continue;
      Path rel = Paths.get(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(genTestR.resolve(rel).getParent());
      Files.move(genR.resolve(rel), genTestR.resolve(rel), StandardCopyOption.REPLACE_EXISTING);
    }

    // 5. Robolectric's test_config.properties -------------------------------------------------
    Path cfg = testConfigDir.resolve("com/android/tools/test_config.properties");
    // The manifest and apk paths are absolute, resolved from basedir, so the file works whatever
    // the test JVM's working directory.
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, ""
        + "# Read by Robolectric's DefaultManifestFactory (4.18.1 reads exactly these three keys)\n"
        + "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_custom_package=" + appPackage + "\n");

    System.out.printf("[android-resources] %d AARs (%d class files), %d library R packages, %d stable ids,"
            + " aapt2 compile %d ms + link %d ms, total %d ms -> %s%n",
        aars.size(), classFiles, libPackages.size(), stableCount, compileMs, linkMs,
        (System.nanoTime() - t0) / 1_000_000, base.relativize(apk));
    // droppedKotlinModules is filled by extractClasses during step 1, so this covers every AAR of
    // the run.
    if (!droppedKotlinModules.isEmpty()) {
      System.out.println("[android-resources] left out (metadata newer than Kotlin 1.8): "
          + String.join(", ", droppedKotlinModules));
    }
    // Printed only after every check passed, since these resources are not an error.
    if (!notInCommitted.isEmpty()) {
      System.out.println("[android-resources] WARNING: app resources missing from the committed R.java"
          + " (usable from XML, not from code): " + String.join(", ", notInCommitted));
    }
  }

  // --------------------------------------------------------------------------------------------

  /**
   * Writes one R.java per library package with the symbols that the library's own R.txt lists
   * (an AAR's R.txt also lists its dependencies' symbols, which its code may use through its own
   * R) and the final values from aapt2's R.txt for the whole app.
   */
  static void writeLibraryRClasses(Path finalRTxt, Set<String> packages, Map<String, Set<String>> symbols,
      Path genR) throws IOException {
    // The split keeps at most four fields, so an array value "{ 0x7f010001, 0x7f010002 }" stays
    // whole in f[3]; "int drawable foo 0x7f080001" becomes key "drawable foo" with {"int",
    // "0x7f080001"}.
    Map<String, String[]> table = new HashMap<>(); // "type name" -> {javaType, value}
    for (String line : Files.readAllLines(finalRTxt, StandardCharsets.UTF_8)) {
      String[] f = line.trim().split("\\s+", 4);
      if (f.length == 4) table.put(f[1] + " " + f[2], new String[] {f[0], f[3]});
    }
    List<String> unknown = new ArrayList<>();
    for (String pkg : packages) {
      // TreeMap sorts the nested classes by type; inside a class, fields keep the order of the
      // package's symbol set, R.txt order then extraSymbols.
      Map<String, StringBuilder> byType = new TreeMap<>();
      // A package brought only by res, with no R.txt symbols, gets an R with no nested classes.
      for (String sym : symbols.getOrDefault(pkg, Set.of())) {
        String[] v = table.get(sym);
        // A symbol missing from the final R.txt is left out and reported once below instead of
        // failing the build.
        if (v == null) {
          unknown.add(pkg + ":" + sym);
          continue;
        }
        String[] tn = sym.split(" ");
        // int[] values go in as array initializers, legal in a field declaration, e.g. "public
        // static final int[] Foo = { 0x7f010001 };"; int fields with literal values are
        // compile-time constants.
        String value = v[0].equals("int[]") ? v[1].replace("{", "{ ").replace("}", " }") : v[1];
        byType.computeIfAbsent(tn[0], k -> new StringBuilder())
            .append("    public static final ").append(v[0]).append(' ').append(tn[1]).append(" = ")
            .append(value).append(";\n");
      }
      StringBuilder src = new StringBuilder("/* Generated by tools/AndroidResources.java from R.txt. */\n")
          .append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
      for (var e : byType.entrySet()) {
        src.append("\n  public static final class ").append(e.getKey()).append(" {\n    private ")
            .append(e.getKey()).append("() {}\n").append(e.getValue()).append("  }\n");
      }
      src.append("}\n");
      // One file per package however many AARs share it, since packages is a set.
      Path out = genR.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, src.toString());
    }
    if (!unknown.isEmpty()) {
      // Typical cause: an AAR's R.txt was made against older versions of its dependencies
      // (material 1.4.0 lists appcompat 1.1.0 drawables that appcompat 1.3.1 no longer has).
      Path list = finalRTxt.resolveSibling("library-symbols-not-linked.txt");
      // The list sits beside the final R.txt in work and is written only when some symbols were
      // unknown.
      Files.write(list, unknown);
      System.out.println("[android-resources] note: " + unknown.size() + " symbols listed in AAR R.txt files are"
          + " not in the linked resources and were left out of the library R classes (see " + list.getFileName() + ")");
    }
  }

  /** Runs a command; returns null on success, else a message with its output. */
  static String run(List<String> cmd, Path log) throws IOException, InterruptedException {
    Process p;
    try {
      // stderr is merged into stdout so one stream holds all output; a start failure, such as
      // aapt2 not on the PATH, returns a message instead of throwing.
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      return "cannot run " + cmd.get(0) + " (apt-get install aapt android-framework-res): " + e.getMessage();
    }
    // All output is read before waitFor, so a child writing more than the pipe buffer cannot stall
    // the wait.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    // The log is written on success too: the command on the first line, then the output.
    Files.writeString(log, String.join(" ", cmd) + "\n" + out);
    if (rc == 0) return null;
    // The prefix comes from the first two arguments, e.g. "aapt2 compile failed (exit 1):".
    return String.join(" ", cmd.subList(0, 2)) + " failed (exit " + rc + "):\n" + out;
  }

  static String req(Map<String, String> o, String key) {
    String v = o.get(key);
    // Throws instead of calling fail, so a missing argument ends main with a stack trace.
    if (v == null) throw new IllegalArgumentException("missing argument " + key + "=...");
    return v;
  }

  static void fail(String msg) {
    System.err.println("[android-resources] ERROR: " + msg);
    // System.exit does not return, so code after a fail call, such as m.group in manifestPackage,
    // never runs on the failing path.
    System.exit(1);
  }

  static String hex(List<Integer> l) {
    // Example: [0x7f010001, 16] gives "{0x7f010001, 0x00000010}".
    return l.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", ", "{", "}"));
  }

  /**
   * Example: index field Foo_bar counts as a library's when some AAR's R.txt had "int styleable
   * Foo_bar 0".
   */
  static boolean isStyleableOfLibrary(String indexField, Set<String> librarySymbols) {
    // R.txt lists styleable index fields as "int styleable Name_attr N".
    return librarySymbols.contains("styleable/" + indexField);
  }

  static String manifestPackage(Path manifest) throws IOException {
    // Reads the whole file and uses the first match; both failures exit the build.
    if (!Files.isRegularFile(manifest)) fail("no manifest at " + manifest);
    Matcher m = MANIFEST_PACKAGE.matcher(Files.readString(manifest));
    if (!m.find()) fail("no package attribute in " + manifest);
    return m.group(1);
  }

  static List<Aar> readDeps(Path deps) throws IOException {
    List<Aar> result = new ArrayList<>();
    Set<String> seen = new LinkedHashSet<>();
    for (String line : Files.readAllLines(deps, StandardCharsets.UTF_8)) {
      Matcher m = DEP_LINE.matcher(line);
      if (!m.matches()) continue;
      // A groupId:artifactId seen before is skipped, so only its first line in Maven order counts,
      // even with another classifier or scope.
      if (!seen.add(m.group(1) + ":" + m.group(2))) continue;
      // The path is taken as written in the list, not resolved against basedir.
      result.add(new Aar(m.group(1), m.group(2), m.group(4), Paths.get(m.group(5))));
    }
    return result;
  }

  /** Extracts the resource side of an AAR into dir and its classes into classesDir. */
  static int extractAar(Path aar, Path dir, Path classesDir) throws IOException {
    int count = 0;
    Files.createDirectories(dir);
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String name = e.getName();
        if (e.isDirectory()) continue;
        // Nested jars are read straight from the AAR stream with no temp file; any other entry,
        // such as proguard.txt or jni/, is ignored.
        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
          count += extractClasses(zin, classesDir);
        } else if (name.equals("AndroidManifest.xml") || name.equals("R.txt")
            || name.startsWith("res/") || name.startsWith("assets/")) {
          // Manifest, R.txt, res/ and assets/ keep their zip paths under dir, replacing files of
          // an earlier run.
          Path target = safeResolve(dir, name);
          Files.createDirectories(target.getParent());
          Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    return count;
  }

  static int extractClasses(InputStream jar, Path classesDir) throws IOException {
    int count = 0;
    ZipInputStream zin = new ZipInputStream(jar); // not closed: that would close the outer AAR
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String name = e.getName();
      // The jar manifest and module descriptors never reach the shared classes dir, so one jar's
      // copy cannot overwrite another's there.
      if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")) continue;
      Path target = safeResolve(classesDir, name);
      Files.createDirectories(target.getParent());
      // Kotlin module files are read whole so the version header can be checked before anything is
      // written.
      if (name.startsWith("META-INF/") && name.endsWith(".kotlin_module")) {
        byte[] module = zin.readAllBytes();
        if (!kotlinCanRead(module)) { // see kotlinCanRead
          // Recorded without the folder, e.g. "foo.kotlin_module", and printed by main at the end.
          droppedKotlinModules.add(name.substring("META-INF/".length()));
          continue;
        }
        Files.write(target, module);
        continue;
      }
      Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
      // Only .class entries count; other jar resources are copied but not counted.
      if (name.endsWith(".class")) count++;
    }
    return count;
  }

  /**
   * Static, so it collects across every extractAar call of the run.
   */
  static final List<String> droppedKotlinModules = new ArrayList<>();

  /**
   * A .kotlin_module starts with its metadata version (int count, then major, minor, patch).
   * kotlinc 1.7 reads up to 1.8; with -Xskip-metadata-version-check (needed for android-all) it
   * crashes on a 1.9 module of androidx.test:monitor 1.8.0 ("Protocol message contained an invalid
   * tag (zero)"). Such modules are left out: only the library's top-level Kotlin functions become
   * invisible to kotlinc, its classes stay usable.
   */
  static boolean kotlinCanRead(byte[] m) {
    // 16 bytes hold the count and three version ints; a shorter file is let through unchecked.
    if (m.length < 16) return true;
    java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(m);
    int n = b.getInt();
    // With fewer than two numbers there is no minor to compare, so the module is kept.
    if (n < 2) return true;
    int major = b.getInt(), minor = b.getInt();
    // ByteBuffer reads big-endian by default; versions 1.8.0 and 0.9.0 give true, 1.9.0 and 2.0.0
    // give false.
    return major < 1 || (major == 1 && minor <= 8);
  }

  static Path safeResolve(Path dir, String entry) {
    Path p = dir.resolve(entry).normalize();
    // normalize removes ".." first, so "../x" under work/a becomes work/x, which does not start
    // with dir, and the entry throws instead of being written outside it.
    if (!p.startsWith(dir)) throw new IllegalArgumentException("bad zip entry " + entry);
    return p;
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      // anyMatch stops the walk at the first regular file; a tree of empty folders gives false.
      return s.anyMatch(Files::isRegularFile);
    }
  }

  static void copyTree(Path from, Path to, boolean overwrite) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      // Files.walk lists a folder before its contents, so target folders exist before their files
      // are copied.
      for (Path p : (Iterable<Path>) s::iterator) {
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) {
          Files.createDirectories(t);
        } else if (overwrite || !Files.exists(t)) {
          Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse ordering puts every entry before the folder that holds it, so each folder is empty
      // when deleted; a missing path returns at once.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  /**
   * Resource names that contain '.', '-' or ':' appear in R with '_' (style AppTheme.Pager ->
   * R.style.AppTheme_Pager); map "type/R_name" back to the real name for the stable ids file.
   */
  static Map<String, String> dottedNames(Path appRes, List<Path> libRes) throws IOException {
    // Group 1 is the tag, group 3 the name; groups 2 and 4 are the attributes before and after
    // name, searched for an item's type.
    Pattern decl = Pattern.compile("<(string-array|integer-array|style|string|color|dimen|bool|integer|array"
        + "|plurals|attr|declare-styleable|item|drawable|fraction)\\b([^>]*?)\\bname\\s*=\\s*\"([^\"]+)\"([^>]*)>");
    Pattern typeAttr = Pattern.compile("\\btype\\s*=\\s*\"([^\"]+)\"");
    Map<String, String> map = new HashMap<>();
    List<Path> dirs = new ArrayList<>();
    if (Files.isDirectory(appRes)) dirs.add(appRes);
    dirs.addAll(libRes);
    for (Path res : dirs) {
      try (Stream<Path> s = Files.walk(res, 2)) {
        for (Path f : (Iterable<Path>) s::iterator) {
          // Only XML in folders starting with "values", such as values or values-night, declares
          // these names.
          if (!f.toString().endsWith(".xml") || !f.getParent().getFileName().toString().startsWith("values")) continue;
          Matcher m = decl.matcher(Files.readString(f));
          while (m.find()) {
            String name = m.group(3);
            // Names without '.', '-' or ':' equal their R name and need no entry.
            if (!name.matches(".*[.\\-:].*")) continue;
            String tag = m.group(1);
            String type = switch (tag) {
              case "string-array", "integer-array" -> "array";
              case "declare-styleable" -> "styleable";
              case "item" -> {
                // An item takes its type from its type attribute, e.g. <item name="a.b"
                // type="id"/> gives "id/a_b"; without one the key uses "item".
                Matcher t = typeAttr.matcher(m.group(2) + m.group(4));
                yield t.find() ? t.group(1) : "item";
              }
              default -> tag;
            };
            // putIfAbsent with the app's res walked first, so the app's declared name wins for an
            // R name shared with a library; "Base.Theme-X" gives key "style/Base_Theme_X".
            map.putIfAbsent(type + "/" + name.replaceAll("[.\\-:]", "_"), name);
          }
        }
      }
    }
    return map;
  }

  static final Pattern R_CLASS = Pattern.compile("\\bclass\\s+(\\w+)");
  /**
   * Requires whitespace after int, so int[] fields never match; values may be hex or decimal,
   * negative included.
   */
  static final Pattern R_INT = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)\\s*;");
  static final Pattern R_ARRAY_INLINE = Pattern.compile("\\bint\\s*\\[\\]\\s+(\\w+)\\s*=\\s*(?:new\\s+int\\s*\\[\\]\\s*)?\\{([^}]*)\\}");
  /**
   * The lookbehind keeps a match from starting inside a word or right after ']'; this catches "Foo
   * = new int[] { ... };" as its own statement, and also matches declarations using new int[],
   * giving the same values.
   */
  static final Pattern R_ARRAY_ASSIGN = Pattern.compile("(?<![\\w\\]])(\\w+)\\s*=\\s*new\\s+int\\s*\\[\\]\\s*\\{([^}]*)\\}");

  /** Parses an R.java (aapt's, or a committed one in the javapoet-like layout of the real app). */
  static RClass parseR(String src) {
    RClass r = new RClass();
    // Comments go first so that a "class" word or a number inside one cannot start a section or
    // add a field.
    src = src.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
    // Split into the nested classes: "class attr { ... }" and so on.
    Matcher c = R_CLASS.matcher(src);
    List<int[]> bounds = new ArrayList<>();
    List<String> names = new ArrayList<>();
    // Each "class X" starts a section running to the next, so nested classes must not nest
    // further; "class R { class attr {...} class id {...} }" gives R, attr, id, and attr's body
    // runs from "class attr" to "class id".
    while (c.find()) {
      names.add(c.group(1));
      bounds.add(new int[] {c.start()});
    }
    for (int i = 1; i < names.size(); i++) { // index 0 is "R" itself
      int start = bounds.get(i)[0];
      int end = i + 1 < names.size() ? bounds.get(i + 1)[0] : src.length();
      String type = names.get(i);
      String body = src.substring(start, end);
      // Created even when a class has no ints; the values are parsed with Long.decode, which
      // accepts hex above 0x7fffffff that Integer.decode rejects, and the int cast wraps them,
      // e.g. 0xffffffff gives -1.
      Map<String, Integer> ints = r.ints.computeIfAbsent(type, k -> new TreeMap<>());
      Matcher m = R_INT.matcher(body);
      while (m.find()) ints.put(m.group(1), (int) Long.decode(m.group(2)).longValue());
      // Only styleable holds arrays; both patterns run, and a name matched by both is stored once
      // with the same values.
      if (type.equals("styleable")) {
        for (Pattern pat : List.of(R_ARRAY_INLINE, R_ARRAY_ASSIGN)) {
          Matcher a = pat.matcher(body);
          while (a.find()) {
            List<Integer> vals = new ArrayList<>();
            for (String v : a.group(2).split(",")) {
              v = v.trim();
              // Blank pieces from a trailing comma or an empty {} are skipped.
              if (!v.isEmpty()) vals.add((int) Long.decode(v).longValue());
            }
            r.arrays.put(a.group(1), vals);
          }
        }
      }
    }
    return r;
  }
}
