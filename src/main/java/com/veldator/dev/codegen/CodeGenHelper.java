/*
 * Turns a Java source template and its GUI form file into code-generation templates by swapping
 * project-specific text for %NAME%-style placeholders. readSourceFile reads the text, escapes &
 * and %, and hides every comment behind a numbered %COMMENTn% key held in a Properties object. It
 * then inserts the package, class name, init, method and variable placeholders, puts the comments
 * back and unescapes. placeholderComments records which keys hold NetBeans GEN-END markers in two
 * static fields of RFWHelper, so it must run before placeholderMethods and placeholderVariables;
 * those fields are cleared at the start of each readSourceFile call. Class loader and relative
 * path helpers support locating templates.
 */
package com.veldator.dev.codegen;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.mvc.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class CodeGenHelper {
	/**
	 * Returns the text unchanged when it is empty or already contains %METHODS%, meaning it is
	 * already a template. Hiding comments first keeps the keyword and brace searches that follow
	 * from matching text inside comments.
	 */
	static public StringBuffer readSourceFile(String templateName, URLClassLoader urlClassLoader) throws IllegalArgumentException,
			IOException {
		StringBuffer buffer = readResourceFile(templateName, urlClassLoader);
		if (buffer.length() > 0 && buffer.indexOf("%METHODS%") < 0) {
			Properties comments = new Properties();
			String templateClassName = getTemplateClassName(templateName);
			RFWHelper.netbeansGenEndInitComponents = "";
			RFWHelper.netbeansGenEndVariables = "";
			// Escaping & first and then % keeps any % already in the source from forming a
			// %COMMENTn% key that replaceComments would later overwrite.
			escape(buffer);
			placeholderComments(buffer, comments);
			placeholderPackage(buffer);
			placeholderName(buffer, templateClassName); 
			placeholderJBInit(buffer);
			placeholderMethods(buffer);
			placeholderVariables(buffer);
			replaceComments(buffer, comments);
			unEscape(buffer);
		}
	
		return buffer;
	}

	/**
	 * Throws for a null or empty name, and a missing file yields an empty buffer. Failures while
	 * inserting placeholders are printed, and the partly edited buffer is still returned.
	 */
	static public StringBuffer readFormFile(String formTemplateName, URLClassLoader urlClassLoader) throws IllegalArgumentException,
			IOException {
		if (formTemplateName == null || formTemplateName.length() == 0)
			throw new IllegalArgumentException("Please select a template name!");
		StringBuffer formBuffer = readResourceFile(formTemplateName, urlClassLoader);
		if (formBuffer.length() > 0 && formBuffer.indexOf("%ITGPPANEL%") < 0) {
			try {
				placeholderItgpPanel(formBuffer);
				placeholderName(formBuffer, getTemplateClassName(formTemplateName));
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		return formBuffer ;
	}

	/**
	 * Tries the class loader first, then the name as a file path; when neither opens, an empty
	 * buffer is returned rather than an exception. Bytes are decoded with the platform default
	 * charset.
	 */
	static public StringBuffer readResourceFile(String resourceName, URLClassLoader urlClassLoader) throws IOException {
		StringBuffer buffer = new StringBuffer();
		InputStream in = urlClassLoader.getResourceAsStream(resourceName);
		if (in == null) { 
			try {
				//-- not on the class path, try reading it as a plain file
				in = new FileInputStream(new File(resourceName));
			} catch (Exception ex) {
				return buffer;
			}
		}
		Reader reader = new BufferedReader(new InputStreamReader(in));
		int ch;
		while ((ch = reader.read()) != -1) {
			buffer.append((char) ch);
		}
		return buffer;
	}
	/**
	 * Replaces the first DPanel container element, from its opening tag through the first
	 * following </Container>, with %ITGPPANEL%; without both tags the buffer is left as is.
	 */
	static public void placeholderItgpPanel(StringBuffer b) {
		String panelStart = "<Container class=\"com.veldator.mvc.DPanel\"";
		int subStart = b.indexOf(panelStart);
		if (subStart >= 0) {
			String endString = "</Container>";
			int subEnd = b.indexOf(endString, subStart);
			if (subEnd >= 0) {
				subEnd += endString.length();
				b.replace(subStart, subEnd, "%ITGPPANEL%");
			}
			
		}
	}
	/**
	 * With a recorded GEN-END:variables key, %VARIABLES% is inserted just before the newline that
	 * precedes the key, so it lands on its own line above the marker's line. Otherwise, or when no
	 * newline precedes the key, it goes just inside the body of the first public class.
	 */
	static public void placeholderVariables(StringBuffer b) {
		if (RFWHelper.netbeansGenEndVariables.length() > 0) {
			int endPos = b.indexOf(RFWHelper.netbeansGenEndVariables);
			int insertPosition = findPreviousCharacter(b, endPos, '\n');
			if (insertPosition >= 0) {
				b.insert(insertPosition, "\n%VARIABLES%");
				return;
			}
		}
		String searchString = "public class";
		int pos = b.indexOf(searchString);
		if (pos >= 0) {
			int startPos = b.indexOf("{", pos + searchString.length());
			if (startPos >= 0) {
				startPos++;
				b.insert(startPos, "\n\n\t%VARIABLES%\n");
			}
		}
	}
	static public void placeholderMethods(StringBuffer b) {
		// The marker key still stands in for its comment here, so the placeholder is inserted
		// right after the key and follows the restored comment once replaceComments runs.
		if (RFWHelper.netbeansGenEndInitComponents.length() > 0) {
			int endPos = b.indexOf(RFWHelper.netbeansGenEndInitComponents);
			b.insert(endPos + RFWHelper.netbeansGenEndInitComponents.length(), "\n\n\t%METHODS%\n");
			return;
		}
		String searchString = "public class";
		int pos = b.indexOf(searchString);
		if (pos >= 0) {
			int startPos = b.indexOf("{", pos + searchString.length());
			if (startPos >= 0) {
				startPos++;
				// Lands on the class body's closing brace, so %METHODS% becomes the last member.
				int endPos = findOppositeBracket(b, startPos);
				if (endPos > startPos) {
					b.insert(endPos, "\n%METHODS%\n\n");
					if (b.indexOf("private void exitForm") < 0) {
					}
					return;
				}
			}
		}
	}
	/**
	 * Tries initComponents, then jbInit, then initialize, inserting %JBINIT% before the closing
	 * brace of the first one found. For initComponents it goes before the first pack(); after the
	 * method's opening brace when one exists. Nothing is inserted if none is found.
	 */
	static public void placeholderJBInit(StringBuffer b) {
		String searchString = "private void initComponents()";
		int pos = b.indexOf(searchString);
		if (pos >= 0) {
			int startPos = b.indexOf("{", pos + searchString.length());
			if (startPos >= 0) {
				startPos++;
				String lookFor = "pack();";
				int endPos = b.indexOf(lookFor, startPos);
				if (endPos < 0) {
					endPos = findOppositeBracket(b, startPos);
				}
				if (endPos > startPos) {
					b.insert(endPos, "%JBINIT%\n\t");
					return;
				}
			}
		}
		searchString = "void jbInit()";
		pos = b.indexOf(searchString);
		if (pos >= 0) {
			int startPos = b.indexOf("{", pos + searchString.length());
			if (startPos >= 0) {
				startPos++;
				int endPos = findOppositeBracket(b, startPos);
				if (endPos > startPos) {
					b.insert(endPos, "%JBINIT%\n\t");
					return;
				}
			}
		}
		searchString = " void initialize()";
		pos = b.indexOf(searchString);
		if (pos >= 0) {
			int startPos = b.indexOf("{", pos + searchString.length());
			if (startPos >= 0) {
				startPos++;
				int endPos = findOppositeBracket(b, startPos);
				if (endPos > startPos) {
					b.insert(endPos, "%JBINIT%\n\t");
					return;
				}
			}
		}
	}
	static public void placeholderName(StringBuffer b, String templateClassName) {
		Utility.replaceString(b, templateClassName, "%NAME%");
	}
	/**
	 * Strips directories and the extension after normalising backslashes: "templates\MyForm.java"
	 * becomes "templates/MyForm.java", the last slash at 9 moves to 10, and the period is at 16,
	 * giving substring(10, 16) = "MyForm".
	 */
	static public String getTemplateClassName(String templateName) throws IllegalArgumentException {
		if (templateName == null || templateName.length() == 0)
			throw new IllegalArgumentException("Please select a template!");
		templateName = templateName.replace('\\', '/'); 
		int lastPeriod = templateName.lastIndexOf('.');
		if (lastPeriod < 0) lastPeriod = templateName.length() - 1;
		int lastSlash = templateName.lastIndexOf('/');
		if (lastSlash < 0) lastSlash = 0;
		else if (lastSlash + 1 < templateName.length()) lastSlash++;
		return templateName.substring(lastSlash, lastPeriod);
	}
	
	/**
	 * Replaces the first "package ...;" statement, semicolon included, with %PACKAGE%, or puts
	 * %PACKAGE% on a new first line when there is none; a "package " inside a comment is already
	 * hidden by then.
	 */
	static public void placeholderPackage(StringBuffer b) {
		int startPos = b.indexOf("package ");
		if (startPos < 0) {
			b.insert(0, "%PACKAGE%\n");
		} else {
			int endPos = b.indexOf(";", startPos);
			if (endPos >= 0) {
				b.replace(startPos, endPos + 1, "%PACKAGE%");
			}
		}
	}
	/**
	 * Numbers keys from %COMMENT1% upward and restarts the scan just past each inserted key, so a
	 * key is never scanned again. A line comment stops before its newline, keeping the line break
	 * in the code.
	 */
	static public void placeholderComments(StringBuffer b, Properties properties) {
		//-- search for comments, replace with %COMMENTNN%, store comment in properties
		int counter = 0;
		boolean done = false;
		for (int startPos = 0; done == false;) {
			int length = b.length();
			int i;
			//-- search for either kind of comment -- nested comments not handled
			for (i = startPos; i < length; i++) {
				char c1 = b.charAt(i);
				if (c1 == '/' && i + 1 < length) {
					char c2 = b.charAt(i + 1);
					int endPos = -1;
					int padding = 0;
					if (c2 == '*') {
						endPos = b.indexOf("*/", i + 1);
						padding = 2;
					}
					else if (c2 == '/') {
						endPos = b.indexOf("\n", i + 1);
						padding = 0;
					}
					// An unterminated comment is not replaced; the scan simply moves past this
					// slash.
					if (endPos >= 0) {
						endPos += padding;
						counter++;
						String commentName = "%COMMENT" + counter + "%";
						String comment = b.substring(i, endPos);
						// If several comments hold the same marker, the key of the last one is
						// kept.
						if (comment.indexOf("//GEN-END:variables") >= 0) {
							RFWHelper.netbeansGenEndVariables = commentName;
						} else if (comment.indexOf("//GEN-END:initComponents") >= 0) {
							RFWHelper.netbeansGenEndInitComponents = commentName;
						}
						properties.setProperty(commentName, comment);
						b.replace(i, endPos, commentName);
						startPos = i + commentName.length();
						break;
					}
				}
			}
			// The outer loop stops only when an inner pass reaches the end without finding a
			// terminated comment.
			if (i >= b.length())
				done = true;
		}
			
		
	}
	/**
	 * Key order does not matter: each key ends with %, so %COMMENT1% cannot match inside
	 * %COMMENT10%, and because comments were escaped before being stored, a restored comment
	 * cannot contain another key.
	 */
	static public void replaceComments(StringBuffer b, Properties properties) {
		Enumeration names = properties.propertyNames();
		while (names.hasMoreElements()) {
			String key = (String) names.nextElement();
			String comment = properties.getProperty(key, "");
			try {
				Utility.replaceString(b, key, comment);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * & must go first, or the &#37; just produced would turn into &amp;#37;.
	 */
	static public void escape(StringBuffer b) {
		Utility.replaceString(b, "&", "&amp;");
		Utility.replaceString(b, "%", "&#37;");
	}
	/**
	 * Reverse order matters: source text "&#37;" was escaped to "&amp;#37;", and undoing &amp;
	 * first would turn it back into "&#37;" and then wrongly into "%".
	 */
	static public void unEscape(StringBuffer b) {
		Utility.replaceString(b, "&#37;", "%");
		Utility.replaceString(b, "&amp;", "&");
	}
	/**
	 * Expects a position just after an opening brace and returns the index of the brace that
	 * closes it: for "a{b}c}" from 0 the counter goes 1, 0, -1, returning 5. Returns -1 when the
	 * braces never balance.
	 */
	static public int findOppositeBracket(StringBuffer b, int startPosition) {
		int counter = 0;
		int length = b.length();
		for (int i = startPosition; i < length; i++) {
			char c = b.charAt(i);
			if (c == '{') counter++;
			else if (c == '}') counter--;
			if (counter == -1) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Scans backwards from endPosition inclusive; a negative start returns -1 at once.
	 */
	static public int findPreviousCharacter(StringBuffer b, int endPosition, char c) {
		for (int i = endPosition; i >= 0; i--) {
			if (b.charAt(i) == c) return i;
		}
		return -1;
	}
	/**
	 * Backward search for the last occurrence of s starting at or before endPosition; an empty s
	 * returns -1.
	 */
	static public int findPreviousString(StringBuffer b, int endPosition, String s) {
		if (s.length() == 0) return -1;
		char c = s.charAt(0);
		for (int i = endPosition; i >= 0; i--) {
			if (b.charAt(i) == c) {
				if (b.substring(i).startsWith(s)) return i;
			}
		}
		return -1;
	}
	/**
	 * Builds a loader over the reference object's loader URLs, when that loader is a
	 * URLClassLoader, plus the given paths, with that loader as parent. Paths that cannot be made
	 * into URLs are printed and skipped.
	 */
	static public URLClassLoader getCustomClassLoader(Object referenceObject, String[]optionClassPaths) {
		//-- get the original class loader urls
		ClassLoader baseLoader = referenceObject.getClass().getClassLoader();
		URL[] urlList = new URL[]{};
		if (baseLoader instanceof URLClassLoader) {
			URLClassLoader urlLoader = (URLClassLoader)baseLoader;
			urlList = urlLoader.getURLs();
		}
		//-- get the urls for the currently selected class path
		ArrayList extraUrls = new ArrayList();
		int size = optionClassPaths.length;
		for (int i = 0; i < size; i++) {
			String fileName = optionClassPaths[i];
			try {
				File f = new File(fileName);
				URL url = f.toURL();
				extraUrls.add(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		//-- combine into one array
		URL[] newList = new URL[urlList.length + extraUrls.size()];
		for (int i = 0; i < urlList.length; i++) {
			newList[i] = urlList[i];
		}
		for (int i = urlList.length; i < newList.length; i++) {
			newList[i] = (URL)extraUrls.get(i - urlList.length);
		}
		URLClassLoader newClassLoader = new URLClassLoader(newList, baseLoader);
		urlList = newClassLoader.getURLs();
		return newClassLoader;
	}
	
	/**
	 * Equal paths return the absolute path itself rather than an empty relative one.
	 */
	static public String getRelativePath(File homeDirectory, File fileInPath) {
		if (homeDirectory.getAbsolutePath().equals(fileInPath.getAbsolutePath())) 
			return homeDirectory.getAbsolutePath();
		List homelist = getPathList(homeDirectory);
		List filelist = getPathList(fileInPath);
		return matchPathLists(homelist,filelist);
    }
    
    
    /**
     * Names run from leaf to root, so the root comes last; an IOException yields null instead of a
     * list.
     */
    private static List getPathList(File f) {
    	//-- path element names, from the file itself up to the root
    	List list = new ArrayList();
    	try {
    		File r = f.getCanonicalFile();
    		while (r != null) {
    			list.add(r.getName());
    			r = r.getParentFile();
    		}
    	} catch (IOException e) {
			e.printStackTrace();
			list = null;
    	}
        return list;
    }

    /**
     * Example: home /a/b and file /a/c/d.txt give [b, a, ""] and [d.txt, c, a, ""]. The shared ""
     * and a are skipped from the end, b adds "../", c adds "c/", and d.txt is appended last,
     * giving "../c/d.txt".
     */
    private static String matchPathLists(List r, List f) {
        int i;
        int j;
        String result = "";
        //skip the common part of both paths, starting at the root
        i = r.size()-1;
        j = f.size()-1;
        while ((i >= 0) && (j >= 0) && (r.get(i).equals(f.get(j)))) {
            i--; 
            j--;
        }
        //go up once for every remaining element of the home path
        	while (i >= 0) {
        	result += "../";
        	i--;
        }
        //then go down the remaining elements of the file path
        while (j >= 1) {
        		result+=f.get(j) + "/";
        		j--;
        }
        // When the file lies above the home directory, j is -1 here and nothing is appended.
        if (j >= 0) result += f.get(j);
        return result;
    }
	
}
