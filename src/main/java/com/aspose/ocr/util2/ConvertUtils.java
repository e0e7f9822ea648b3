/*
 * Static, stateless helpers for converting boxed arrays and lists to primitive arrays, stripping
 * and trimming text, parsing numbers leniently and filtering DOM child nodes.
 */
package com.aspose.ocr.util2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConvertUtils
{
  /**
   * Writes source elements into dest from index 0 and returns dest. dest must be at least as long
   * as source, and slots past that keep their old values.
   */
  public static Object[] copyToArray(List source, Object[] dest)
  {
    int index = 0;
    for (Iterator<?> i = source.iterator(); i.hasNext();)
    {
      dest[index++] = i.next();
    }
    return dest;
  }
  
  /**
   * Unboxing throws NullPointerException on a null element, as it does in toFloatArray and
   * listToCharArray.
   */
  public static int[] toIntArray(Integer[] source)
  {
    int index = 0;
    int[] result = new int[source.length];
    for (int i : source) {
      result[(index++)] = i;
    }
    return result;
  }
  
  public static float[] toFloatArray(Float[] source)
  {
    int index = 0;
    float[] result = new float[source.length];
    for (float i : source) {
      result[(index++)] = i;
    }
    return result;
  }
  
  public static char[] listToCharArray(List<Character> source)
  {
    int index = 0;
    char[] result = new char[source.size()];
    for (char i : source) {
      result[(index++)] = i;
    }
    return result;
  }
  
  /**
   * Removes every occurrence and then trims, so ("\n", " a\nb ") gives "ab".
   */
  public static String removeSubstring(String substring, String string)
  {
    return string.replace(substring, "").trim();
  }
  
  /**
   * Prints the stack trace and returns null when str is null or not a float; parseIntSafe does the
   * same for integers.
   */
  public static Float parseFloatSafe(String str)
  {
    try
    {
      return Float.parseFloat(str);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  public static Integer parseIntSafe(String str)
  {
    try
    {
      return Integer.parseInt(str);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Removes each substring in turn, so one removal can join text that a later substring then
   * matches; an empty array just trims the input.
   */
  public static String removeSubstrings(String[] substrings, String string)
  {
    String result = string;
    for (String substring : substrings) {
      result = string.replace(substring, "");
      string = result;
    }
    return result.trim();
  }
  
  /**
   * Splits on single spaces by hand. A run of spaces yields an empty token, and Double.parseDouble
   * then throws NumberFormatException, as for "1  2" or an all-blank source.
   */
  public static Double[] parseDoubles(String source)
  {
    List<String> values = new ArrayList();
    
    String tmp = source.trim() + " ";
    String parsedValue = "";
    
    for (Character c : tmp.toCharArray()) {
      if (c.charValue() != ' ')
      {
        parsedValue = parsedValue + c;
      }
      else
      {
        values.add(parsedValue);
        parsedValue = "";
      }
    }
    Double[] result = new Double[values.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = Double.parseDouble(values.get(i));
    }
    return result;
  }
  
  /**
   * Keeps the direct children whose node type equals type, in document order; for example,
   * Node.ELEMENT_NODE skips whitespace text.
   */
  public static List<Node> getChildNodesOfType(Node node, short type)
  {
    List<Node> result = new ArrayList();
    NodeList children = node.getChildNodes();
    for (int j = 0; j < children.getLength(); j++) {
      if (children.item(j).getNodeType() == type) {
        result.add(children.item(j));
      }
    }
    return result;
  }
}
