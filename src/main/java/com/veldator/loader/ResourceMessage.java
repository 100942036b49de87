package com.veldator.loader;

/**
 * Request for a class or resource file sent by the RemoteLoader to the server.
 * Uses java.* only, since it is needed before other classes are downloaded.
 */
public class ResourceMessage {
  private String resourceName = "";

  /**
   * @param resourceName path of the resource, such as a/b/C.class
   */
  public ResourceMessage(String resourceName) {
    // null is stored as "", which gives NAME="".
    this.resourceName = resourceName == null ? "" : resourceName;
  }

  /**
   * Returns the request as &lt;RESOURCE NAME="..."&gt;&lt;/RESOURCE&gt;.
   */
  public String toXML() {
    StringBuffer b = new StringBuffer();
    b.append("<RESOURCE NAME=\"").append(quote(resourceName)).append("\"></RESOURCE>");
    return b.toString();
  }

  // same replacements as Utility.quoteCharacters
  private static String quote(String value) {
    // & and < would start markup and " would end the attribute value. A raw \r would be turned
    // into a line feed by the parser. Example: a&b becomes a&amp;b.
    StringBuffer b = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '&')
        b.append("&amp;");
      else if (c == '<')
        b.append("&lt;");
      else if (c == '\r')
        b.append("&#13;");
      else if (c == '"')
        b.append("&quot;");
      else
        b.append(c);
    }
    return b.toString();
  }
}
