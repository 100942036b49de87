/*
 * Lists classes and packages found on classpath entries, which are jar files or directory roots,
 * by walking jar entry names or directory listings and collecting dotted names into sorted
 * TreeSets. The path-level methods (getAllClassesInPackage, getSingleLevelPackage, getAllPackages)
 * pick per entry by the ".jar" suffix between a jar helper and a directory scan, and they open and
 * close each JarFile themselves. The jar helpers take an already open JarFile and leave it open
 * for the caller. getAllPackages also gathers the entries that fail into one HTML message, shown
 * later on the Swing event thread.
 */
package com.veldator.dev.util;

import com.veldator.mvc.Msg;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.SwingUtilities;

public class PackageHandler {    
    
      /**
       * Searches all the classes available for a classpath, including jar files.
       * 
       * @param paths the classpath entries (folders or jar files) to search.
       * @param aPackage the class package that we want to check.
       * @return a list of the classes in the passed in package. 
       */
    public static TreeSet getAllClassesInPackage(String[] paths,
            String aPackage) throws IOException {

        // A TreeSet keeps the names sorted and drops duplicates when the same class turns up under
        // several classpath entries.
        TreeSet ideClasses = new TreeSet();
        // Normalizes separators so "com/a" or "com\a" both become "com.a", the form used for jar
        // matching and for building the directory path below.
        String packagename = aPackage.replace('/', '.').replace('\\', '.');

        // A null path array is treated as empty, giving an empty result rather than an exception.
        if(paths==null) paths = new String[0];
        for (int n=0;n<paths.length;n++) {            
            String nextClassPathDir = paths[n];
            // Any failure for one entry, such as a jar that cannot be opened, is swallowed so the
            // remaining entries are still scanned.
            try {
                // The choice is made on the suffix alone; anything not ending in ".jar" is treated
                // as a directory root.
                if (nextClassPathDir.endsWith(".jar")) {                    
                    JarFile jarFile = new JarFile(nextClassPathDir);
                    ideClasses.addAll(getAllClassesInJarFile(jarFile,
                            packagename));
                    jarFile.close();                    
                } else {                    
                    // Turns the package into a subdirectory of the root, e.g. root "/cp" and
                    // package "com.a" give "/cp/com/a" on a '/' file system.
                    String directoryName = nextClassPathDir + File.separator
                            + packagename.replace('.', File.separatorChar);
                    File directory = new File(directoryName);
                    // list() returns null when the directory is missing or is not a directory, so
                    // a package absent from this root is simply skipped.
                    String[] classnames = directory.list();                    
                    if (classnames != null) {                        
                        for (int i = 0; i < classnames.length; i++) {
                            String className = classnames[i];
                            // Keeps only top-level class files; "Foo$1.class" and other names
                            // containing '$' are left out.
                            if (className.endsWith(".class") && className.indexOf('$')<0) {
                                    // Cuts at the first dot, so "Foo.class" in package "com.a"
                                    // becomes "com.a.Foo".
                                    className = packagename + "."
                                            + className.substring(0,
                                                    className.indexOf('.'));
                                    ideClasses.add(className);
                            }
                        }
                    }
                }
            } catch (Throwable t) {}
        }
        return ideClasses;
    }

      /**
       * Uses the jar file class name to determine all the classes in a jar file.
       * 
       * @param aJarFile the jar file that we want to use to determine the classes.
       * @param aPackage the package to match the entries to.
       * @return the list of all the classes.  
       */ 
    public static TreeSet getAllClassesInJarFile(JarFile aJarFile,
            String aPackage) {
        // The passed JarFile is only read here; opening and closing it is the caller's job.
        TreeSet jarClasses = new TreeSet();
        Enumeration jarEntries = aJarFile.entries();
        while (jarEntries.hasMoreElements()) {
            // Jar entry names use '/' separators, e.g. "com/a/Foo.class".
            String classname = ((JarEntry) jarEntries.nextElement()).getName();
            // Finds the first ".class" in the entry name; entries without it, such as resources
            // and directories, are skipped.
            int idxClass = classname.indexOf(".class");

            if (idxClass != -1 && classname.indexOf('$')<0) {
                // Drops the suffix and converts separators, so "com/a/Foo.class" becomes
                // "com.a.Foo".
                classname = classname.substring(0,
                        idxClass).replace('/', '.').replace('\\', '.');
                String extractedPackageName = extractPackageName(classname);
                // The match is on the exact package, ignoring case, so "com.a.b.Bar" is not listed
                // for "com.a"; aPackage must already be in dotted form, which
                // getAllClassesInPackage ensures.
                if (extractedPackageName.equalsIgnoreCase(aPackage)) {
                    jarClasses.add(classname);
                }
            }
        }
        return jarClasses;
    }

      /**
       * Gets the package name from a class name. 
       * 
       * @param aClassname the class name to determine the package name from.
       * @return the package from the class name.
       */
    public static String extractPackageName(String aClassname) {
        // A class with no dot in its name is in the default package, and the result is the empty
        // string.
        String packagename = "";

        String classname = aClassname.replace('/', '.').replace('\\', '.');

        // The last dot splits package from simple name: "com.a.Foo" gives "com.a".
        int posClassname = classname.lastIndexOf('.');
        if (posClassname != -1) {
            packagename = classname.substring(0, posClassname);
        }
        return packagename;
    }
    
    /**
     * Returns the packages exactly one level below basePackage across all entries; a null or empty
     * basePackage means the top-level packages.
     */
    public static TreeSet getSingleLevelPackage(String[] paths, String basePackage) throws IOException {
        TreeSet packages = new TreeSet();
        if(paths==null) return packages;

        for (int n=0;n<paths.length;n++) {            
            String path = paths[n];            
            // Null or empty entries are skipped rather than treated as the current directory.
            if(path==null || path.length()==0)
                continue;
            try {
                if(path.endsWith(".jar")) {                    
                    JarFile jarFile = new JarFile(path);
                    packages.addAll(getSingleLevelPackageFromJar(jarFile, basePackage));
                    jarFile.close();
                } else {
                    String directoryName = path;
                    // Strips trailing File.pathSeparator characters or '/' so the appended package
                    // path does not get a doubled or stray separator.
                    while(directoryName.endsWith(File.pathSeparator) || directoryName.endsWith("/")) {
                        directoryName = directoryName.substring(0, directoryName.length()-1);
                    }
                    // Appends the base package as subdirectories, e.g. "/cp" and "com.a" give
                    // "/cp/com/a"; with no base the root itself is listed.
                    if(basePackage!=null && basePackage.length()!=0) {
                        directoryName+=File.separator + basePackage.replace('.', File.separatorChar);
                    }
                    File directory = new File(directoryName);
                    String[] filenames = directory.list();
                    if(filenames !=null) {
                        for(int i=0; i<filenames.length; i++) {
                            String fileName = filenames[i];
                            // Any name with a dot, such as "Foo.class", is skipped before the
                            // costlier isDirectory check; dotted directory names are skipped too.
                            if(fileName.indexOf('.')>=0) continue;
                            File f = new File(directoryName + File.separatorChar + fileName);
                            if(f.isDirectory()) {
                                String packageName = filenames[i];
                                if(packageName.equalsIgnoreCase("META-INF")) continue;                                
                                // Child folder "b" under base "com.a" is reported as "com.a.b";
                                // with no base it is reported as "b".
                                if(basePackage!=null && basePackage.length()!=0)
                                    packages.add(basePackage + "." + packageName);
                                else
                                    packages.add(packageName);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
               // The error is printed and the loop goes on with the next entry, so one bad entry
               // does not empty the result.
               ex.printStackTrace();
            }                    
        }
        return packages;        
    }
    
    /**
     * Get the single level packages from a jar for the given base package
     */
    public static TreeSet getSingleLevelPackageFromJar(JarFile aJarFile, String basePackage) {
        
        // The trailing dot makes the prefix test below match whole segments, so base "com" matches
        // "com.a" but not "community.a"; the change is local to this call.
        if(basePackage!=null && basePackage.length()!=0) basePackage+=".";
        TreeSet jarPackages = new TreeSet();
        // Used as a seen-set (values are always null) keyed by both slash-form paths and dotted
        // names, so repeated entries from the same folder are not processed again.
        HashMap packageHistory = new HashMap();
        Enumeration jarEntries = aJarFile.entries();
        while(jarEntries.hasMoreElements()) {
            
            JarEntry entry = (JarEntry)jarEntries.nextElement();
            String packageName = entry.getName();
            // Directory entries end in '/', e.g. "com/a/", and are handled fully in this branch.
            if(entry.isDirectory()) {
                if(packageName.indexOf('.')>=0) continue;
                packageHistory.put(packageName, null);
                packageName = packageName.replace('/','.').replace('\\', '.');
                // "com/a/" becomes "com.a." and then "com.a" once the trailing dot is cut.
                if(packageName.length()>1 && packageName.endsWith(".")) packageName = packageName.substring(0, packageName.length()-1);
                if(packageName.length()==0) continue;
                if(packageName.equalsIgnoreCase("META-INF")) continue;
                // Keeps only direct children of the base: with base "com.", "com.a" leaves "a" and
                // is kept, while "com.a.b" leaves "a.b" and is skipped.
                if(basePackage!=null && basePackage.length()>0){
                    if(!packageName.startsWith(basePackage)){
                        continue;
                    }
                    String leftover = packageName.substring(basePackage.length());                    
                    if(leftover.length()==0) continue;
                                        
                    if(leftover.startsWith(".")) leftover = leftover.substring(1);
                    
                    if(leftover.indexOf('.')>=0) continue;
                }
                else{
                    // Without a base only single-segment names such as "com" are kept.
                    if(packageName.indexOf('.')>=0) continue;
                }                
                packageHistory.put(packageName, null);
                jarPackages.add(packageName);
                continue;
            }
            // Non-directory entries count only when they are class files; a package is then
            // inferred from the folder that holds the class.
            int idxClass = packageName.indexOf(".class");
            if(idxClass==-1) continue;
            if(packageName.indexOf('$')>=0) continue;
            int lastIndex = packageName.lastIndexOf('/');
            // A class at the jar root has no folder, hence no package to report.
            if(lastIndex==-1) continue;                        
            // "com/a/b/Foo.class" gives the folder "com/a/b", which is then checked against the
            // seen-set before any further work.
            packageName = packageName.substring(0, lastIndex);
            if(packageHistory.containsKey(packageName)) continue;
            packageHistory.put(packageName, null);
            packageName = packageName.replace('/','.').replace('\\', '.');
            if(packageName.length()>1 && packageName.endsWith(".")) packageName = packageName.substring(0, packageName.length()-1);            
            if(packageName.length()==0) continue;            
            if(packageName.equalsIgnoreCase("META-INF")) continue;
            if(basePackage!=null && basePackage.length()>0){
                // A class directly in the base package gives e.g. "com", which lacks the trailing
                // dot of "com." and so is skipped.
                if(!packageName.startsWith(basePackage))  continue;
                // The search starts one past the base prefix, so for base "com." and "com.a.b" the
                // cut gives "com.a"; a class directly in a child package gives no dot and keeps
                // its full name.
                int leftOverIndex = packageName.indexOf('.', basePackage.length()+1);
                if(leftOverIndex>=0)
                packageName = packageName.substring(0, leftOverIndex);
                // Several deeper folders cut down to the same child package, so the cut name is
                // checked against the seen-set again.
                if(packageHistory.containsKey(packageName)) continue;                                
            }
            else{                
                // With no base, the package is cut to its first segment: "com.a.b" gives "com".
                int firstPeriod = packageName.indexOf('.');
                if(firstPeriod>0) packageName = packageName.substring(0, firstPeriod);
                if(packageHistory.containsKey(packageName)) continue;
            }                
            packageHistory.put(packageName, null);            
            jarPackages.add(packageName);
        }
        return jarPackages;
    }
    
    /**
     * Get all the packages inside a JAR file
     */
    public static TreeSet getAllPackagesFromJar(JarFile aJarFile) {
        // Unlike the single-level variant, every depth is kept, and parent packages are added for
        // each class folder found.
        TreeSet jarPackages = new TreeSet();
        HashMap packageHistory = new HashMap();
        Enumeration jarEntries = aJarFile.entries();
        while(jarEntries.hasMoreElements()) {
            JarEntry entry = (JarEntry)jarEntries.nextElement();
            String packageName = entry.getName();
            // Directory entries are added as they are, e.g. "com/a/" gives "com.a", after the same
            // trimming and META-INF check as the class path below.
            if(entry.isDirectory()) {
                if(packageName.indexOf('.')>=0) continue;
                packageHistory.put(packageName, null);
                packageName = packageName.replace('/','.').replace('\\', '.');
                if(packageName.length()>1 && packageName.endsWith(".")) packageName = packageName.substring(0, packageName.length()-1);
                if(packageName.length()==0) continue;
                if(packageName.equalsIgnoreCase("META-INF")) continue;
                packageHistory.put(packageName, null);
                jarPackages.add(packageName);
                continue;
            }
            int idxClass = packageName.indexOf(".class");
            if(idxClass==-1) continue;
            if(packageName.indexOf('$')>=0) continue;
            int lastIndex = packageName.lastIndexOf('/');
            if(lastIndex==-1) continue;                        
            // "com/a/b/Foo.class" gives "com/a/b"; later classes from the same folder stop at the
            // seen-set check.
            packageName = packageName.substring(0, lastIndex);
            if(packageHistory.containsKey(packageName)) continue;
            packageHistory.put(packageName, null);
            packageName = packageName.replace('/','.').replace('\\', '.');
            if(packageName.length()>1 && packageName.endsWith(".")) packageName = packageName.substring(0, packageName.length()-1);            
            if(packageName.length()==0) continue;            
            if(packageName.equalsIgnoreCase("META-INF")) continue;
                                    
            // Register the package and each of its parent packages
            while(packageName.length()>0) {                
                // For "com.a.b" this adds "com.a.b", then "com.a", then "com", skipping any
                // already seen.
                if(!packageHistory.containsKey(packageName)) {
                    packageHistory.put(packageName, null);
                    jarPackages.add(packageName);    
                }                
                if(packageName==null || packageName.length()==0) packageName = "";
                else {
                    int lastDot = packageName.lastIndexOf('.');
                    // Once no dot is left the name becomes empty, which ends the loop.
                    if(lastDot<0) packageName = "";
                    else packageName = packageName.substring(0, lastDot);
                }
            }            
        }
        return jarPackages;
    }
    
    /**
     * Get all the packages inside a folder
     */
    public static TreeSet getAllPackagesFromFolder(String folderName) {
        // Trailing separators are removed so the absolute path length below matches the root
        // exactly.
        while(folderName.endsWith(File.pathSeparator) || folderName.endsWith("/")) {
            folderName = folderName.substring(0, folderName.length()-1);
        }
        File directory = new File(folderName);
        
        // The extra 1 skips the separator after the root, e.g. root "/cp" has length 3, so index 4
        // turns "/cp/com/a" into "com/a".
        int startIndex = directory.getAbsolutePath().length()+1;
        return getAllPackagesFromFolder(directory, null, startIndex);
    }
    
    /**
     * Recursive worker: all calls share one set and one startIndex, so every package is named
     * relative to the same root; a null set starts a new one.
     */
    public static TreeSet getAllPackagesFromFolder(File directory, TreeSet packages, int startIndex) {
        if(packages==null) packages = new TreeSet();
        // listFiles() returns null for a missing or non-directory path, so such a folder yields an
        // empty set rather than an exception.
        File[] subfiles = directory.listFiles();
        if(subfiles!=null) {
            for(int i=0; i<subfiles.length; i++) {
                File f = subfiles[i];
                String fileName = f.getAbsolutePath();
                if(f.isDirectory()) {                    
                    // "/cp/com/a" with startIndex 4 gives "com/a", which becomes "com.a".
                    String packageName = fileName.substring(startIndex);
                    packageName = packageName.replace('/','.').replace('\\', '.');
                    // Names starting with META-INF in any case are skipped, and because this comes
                    // before the recursive call their subfolders are never visited.
                    if(packageName.toUpperCase().startsWith("META-INF")) continue;
                    if(packageName.length()>1 && packageName.endsWith(".")) packageName = packageName.substring(0, packageName.length()-1);
                    packages.add(packageName);
                    // Process the subfolders recursively
                    getAllPackagesFromFolder(f, packages, startIndex);
                }
            }
        }    
        return packages;
    }
    
    /**
     * owner is used only as the parent of the message window shown for entries that could not be
     * read.
     */
    public static TreeSet getAllPackages(String[] paths, final Window owner) throws IOException {
        TreeSet packages = new TreeSet();
        if(paths==null) return packages;
        
        final ArrayList badPaths = new ArrayList();    
                
        for (int n=0;n<paths.length;n++) {            
            String path = paths[n];           
            if(path==null || path.length()==0) continue;
            try {
                if(path.endsWith(".jar")) {
                    // Opening a missing or unreadable jar throws, which sends the entry to
                    // badPaths; folders go through getAllPackagesFromFolder, which does not throw
                    // for a missing folder.
                    JarFile jarFile = new JarFile(path);
                    packages.addAll(getAllPackagesFromJar(jarFile));
                    jarFile.close();
                    // The second close sits in its own try so an IOException from it cannot move a
                    // successfully read jar into badPaths.
                    try{
                        jarFile.close();
                    }
                    catch(IOException ex){
                        // DO NOTHING 
                    }
                }
                else {
                    packages.addAll(getAllPackagesFromFolder(path));                    
                }
            } catch (Exception ex) {                
                // If the path was bad, ignore it but show at the end one dialog with the invalid paths
                badPaths.add(path);
            }
        }        
        
        // With two bad entries the text reads "Cannot find the following classpaths..." followed
        // by each entry in bold on its own line.
        int errorCount = badPaths.size();
        if(errorCount>0) {
            final StringBuffer b = new StringBuffer();
            b.append("<HTML>");
            b.append("Cannot find the following classpath");
            if(errorCount>1) b.append("s");
            b.append(". Either fix or remove it under Options");
            b.append(":<br><br>");            
            for(int i=0; i<errorCount; i++) {
                if(i>0) b.append("<br>");
                b.append("<b>");
                b.append(badPaths.get(i));
                b.append("</b>");
            }
            b.append("<br>");            
            // The message is queued on the Swing event thread, so this method returns the packages
            // without waiting for the message to be shown or closed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Msg.show(owner, b.toString());
                }
            });
        }
        return packages;        
    }
}
