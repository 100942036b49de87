/*
 * Resolves a dotted bean property path such as "(pkg.Cast)orders.lines" by reflection and uses it
 * to count, insert, delete, read and write values below a top object. setPath parses the path into
 * name and cast pairs. The first of the object operations that gets a non-null object runs
 * tokenizePath on it, which caches a getter, a setter, an element class and an indexed flag for
 * each segment. countItems, insertItem, deleteItem, handleGet and handleSet then follow the cached
 * getters from the top object. At each indexed segment (a non-primitive array or a Collection)
 * they consume the leading entry of selPath to pick an element. Except in deleteItem, missing
 * intermediate values can be replaced through createNew, which first asks the panel's
 * BasicHandler.
 */
package com.veldator.mvc;

import com.veldator.transport.PersistentClassProvider;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

//##################################################################################
public class SimpleHandler implements MutableColumnOHandler, Serializable {
//##################################################################################

  private static final long serialVersionUID = 1L;

  /**
   * Key in the extra map of handleSet for an Integer index. It is read only when the path has no
   * getters and selPath is empty, and only together with EXTRA_OSET; the value is then written
   * into that OSet at index + 1.
   */
  public static final String EXTRA_INDEX = "index";
  /**
   * Key in the extra map of handleSet for the OSet that receives the value in that case.
   */
  public static final String EXTRA_OSET = "oSet";

  //#################### Hidden data members #########################################
  private String path = null;
  /**
   * Holds one {propertyName, castClassName} pair per dotted segment, built by getPropertyArray.
   * The cast name is null unless the segment began with a parenthesized class name.
   */
  private String[][] propertyArray = (String[][]) null;
  /**
   * Holds the getter for each path segment, found by tokenizePath. An entry stays null when the
   * lookup for that segment threw, so callers test getMethodList[0] and individual entries for
   * null.
   */
  private transient Method getMethodList[] = new Method[0];
  /**
   * Holds, per segment, a setter whose single parameter type equals the getter's declared return
   * type, or null when there is none. lastSetMethod reads the final entry.
   */
  private transient Method setMethodList[] = new Method[0];
  /**
   * Holds the element class per segment: the cast class if one is given, else the getter's return
   * type, unwrapped to its component type for arrays. For array segments it is replaced by the
   * runtime class of the element met while tokenizing.
   */
  private transient Class componentClassList[] = new Class[0];
  /**
   * True where the segment's getter returns an array of non-primitive elements or a Collection.
   * Only these segments consume an entry of selPath.
   */
  private transient boolean hasIndexList[] = new boolean[0];
  /**
   * Set after tokenizePath has gone through all segments, even when some of them failed. An early
   * return inside tokenizePath leaves it false, so the next operation tokenizes again.
   */
  private transient boolean methodListCreated = false;
  /**
   * Used only by countItems, so that it tokenizes at most once per instance even if
   * methodListCreated stays false.
   */
  private transient boolean tokenizeInvoked = false;
  /**
   * Optional. When set, countItems and handleGet pass every intermediate result through
   * ensureObjectIsFilled before following the next getter.
   */
  private transient PersistentClassProvider persistentClassProvider = null;

  //##########################################################################################
  public SimpleHandler(String path) {
  //##########################################################################################
    setPath(path);
  }

  //##########################################################################################
  public int countItems(DViewComplex c, Object o, /*IN/OUT*/int[] selPath) {
  //##########################################################################################
    if (o == null) {
      // A null top object has nothing to count.
      return 0;
    }

    // Tokenizing uses the selPath of this first call to choose which elements are visited. Later
    // calls reuse the cached methods whatever their own selPath is.
    if (!methodListCreated && !tokenizeInvoked) {
      tokenizePath(c, o, selPath, false);
      tokenizeInvoked = true;
    }

    // result walks down the path. lastIndexedResult keeps the container of the latest indexed
    // segment passed. It starts as the top object, so a path walked to its end without indexed
    // segments counts 1.
    Object result = o;
    Object lastIndexedResult = result; // in case there are no indexable classes
    // Kept in step with lastIndexedResult, so that both describe the same container when a count
    // is taken.
    Class lastReturnType = result.getClass(); // in case there are no indexable classes

    // If necessary, ensure the n result field is filled
    if (getPersistentClassProvider() != null) {
      result = getPersistentClassProvider().ensureObjectIsFilled(result);
    }

    if (getMethodList.length > 0) {
      // lastIndexedMethodPos is the last indexed segment, and its container is the one whose size
      // can be reported. For "orders.lines" with both properties being lists, it is 1.
      int lastIndexedMethodPos = -1;
      for (int i = getMethodList.length - 1; i >= 0; i--) {
        if (hasIndexList[i]) {
          lastIndexedMethodPos = i;
          break;
        }
      }
      try {
        for (int i = 0; i < getMethodList.length; i++) {
          Method m = getMethodList[i];
          if (m != null) {

            // Think we're at the lowest level array or collection, not at a container of top level array or collection
            // e.g. subobjects is collection but subobjects(0) is an array.
            if (selPath.length == 0 && result != null) {
              Class resultClass = result.getClass();
              if (resultClass.isArray()
                    || Collection.class.isAssignableFrom(resultClass)
                    || Map.class.isAssignableFrom(resultClass)
                ) {
                // Reaching an unselected container before the path ends means the count belongs to
                // an outer level, so this leads to a result of 0.
                lastIndexedResult = null;
                break;
              }
            }

            // A null value ends the walk with a count of 1, because lastIndexedResult is only ever
            // cleared right before a break.
            result = invokeAndPossiblyCreateNew(c, m, result, Utility.EMPTY_OBJECT_ARRAY);
            if (result == null) {
              break;
            }
            // If necessary, ensure the n result field is filled
            if (getPersistentClassProvider() != null) {
              result = getPersistentClassProvider().ensureObjectIsFilled(result);
            }
            // -1 marks a non-indexed segment. For an indexed segment it records how many indices
            // were left on arrival, so 0 means this container is the one left unselected.
            int selPathLength = -1;
            if (hasIndexList[i]) {
              Class returnType = getReturnType(i);
              lastIndexedResult = result;
              lastReturnType = returnType;
              selPathLength = selPath.length;
              // Some part of path still unselected
              if (selPathLength > 0) {
                // The leading index selects the element to continue with. An empty array or list,
                // or one too short for the index, means there are no items.
                int index = selPath[0];
                selPath = (int[]) Utility.removeFromArray(selPath, 0);
                if (returnType.isArray()) {
                  int arrayLength = Array.getLength(result);
                  if (arrayLength == 0) {
                    return 0;
                  }
                  if (index >= arrayLength) {
                    return 0;
                  }
                  result = Array.get(result, index);
                } else if (List.class.isAssignableFrom(returnType)) {
                  List list = (List) result;
                  if (list.size() == 0) {
                    return 0;
                  }
                  if (index >= list.size()) {
                    return 0;
                  }
                  result = list.get(index);
                } else if (Collection.class.isAssignableFrom(returnType)) {
                  // Sets and other collections are walked in iteration order to reach the index.
                  Collection collection = (Collection) result;
                  Iterator iterator = collection.iterator();
                  int k = 0;
                  boolean hasElements = false;
                  while (iterator.hasNext()) {
                    hasElements = true;
                    if (k == index) {
                      result = iterator.next();
                      break;
                    } else {
                      iterator.next();
                      ++k;
                    }
                  }
                  if (!hasElements) {
                    return 0;
                  }
                }
              }
            }
            // A count is taken here either when no index was left for this container or when this
            // is the last indexed segment. For example, with "orders.lines" and selPath {2},
            // orders picks element 2; lines then arrives with nothing left, and lines.size() is
            // returned.
            if (hasIndexList[i] && (selPathLength == 0 || lastIndexedMethodPos == i)) {
              if (i != lastIndexedMethodPos) { // already passed the class that could have been counted
                lastIndexedResult = null;
                break;
              }
              // The container itself is measured, not the element picked from it.
              if (lastReturnType.isArray()) {
                return Array.getLength(lastIndexedResult);
              } else if (List.class.isAssignableFrom(lastReturnType)) {
                List list = (List) lastIndexedResult;
                return list.size();
              } else if (Collection.class.isAssignableFrom(lastReturnType)) {
                Collection collection = (Collection) lastIndexedResult;
                return collection.size();
              }
            }
          }
        }

        // Only one item
        if (lastIndexedResult == null) {
          // Reached when the walk ended without taking a count: 0 if a container was found
          // unselected, otherwise the path led to a single value.
          return 0;
        } else {
          return 1;
        }
      } catch (Exception ex) {
        // Any reflection or cast failure counts as no items.
        return 0;
      }
    }
    // Maybe the top level start object is an array or collection
    else {
      // With no getters, only arrays, Lists and other Collections have a size; a single object
      // counts 0.
      Class returnType = result.getClass();
      if (returnType.isArray()) {
        int size = Array.getLength(result);
        return size;
      } else if (List.class.isAssignableFrom(returnType)) {
        List list = (List) result;
        return list.size();
      } else if (Collection.class.isAssignableFrom(returnType)) {
        Collection collection = (Collection) result;
        return collection.size();
      } else {
        return 0;
      }
    }
  }
  

  //##########################################################################################
  public int insertItem(DViewComplex c, Object instance, /*IN/OUT*/int[] selPath,  int position, HashMap insertHistory) {
  //##########################################################################################

    if (instance == null) {
      // -1 is the failure result throughout; otherwise an index for the new element is returned.
      return -1;
    }
    // Tokenizing here uses an empty selection, so indexed segments are resolved against freshly
    // created placeholder elements.
    if (!methodListCreated) {
      tokenizePath(c, instance, Utility.EMPTY_INT_ARRAY, false);
    }
    // Still unset when tokenizing returned early, for example because no element could be created.
    if (!methodListCreated) {
      return -1;
    }

    Object result = instance;
    try {
      int index = -1;
      int length = getMethodList.length;
      // A null first getter means the path could not be resolved. Control then falls to the
      // top-level collection handling further down.
      if (length > 0 && getMethodList[0] != null) {
        for (int i = 0; i < getMethodList.length; ++i) {
          // The final segment is changed through its setter, and only an array-typed setter is
          // handled. A non-array final segment leaves the loop, and position is returned
          // unchanged.
          if (i == getMethodList.length - 1) {
            Method setMethod = setMethodList[i];
            Class[] paramTypes = setMethod.getParameterTypes();
            if (paramTypes.length != 1) {
              Msg.show(null, "As a bean set method, method " + setMethod.getName() + " should only have one parameter!");
              return -1;
            }
            Class paramType = paramTypes[0];
            if (paramType.isArray()) {                        
              Method m = getMethodList[i];              
              if (m.getReturnType() != null && m.getReturnType().isArray()) {
                // An array at the final segment is only extended while at least one index is still
                // in selPath; otherwise the result is -1.
                if (selPath.length == 0) {
                  return -1;
                }

                // Must get array and dump into one larger array, then add to last getMethod before setMethod
                Object value = invokeAndPossiblyCreateNew(c, m, result, Utility.EMPTY_OBJECT_ARRAY);
                // insertHistory maps each container already extended in this batch to the position
                // used. A repeated call for the same array returns that position instead of
                // inserting again.
                if (insertHistory.containsKey(value)) {
                  Integer existingPosition = (Integer) insertHistory.get(value);
                  return existingPosition.intValue();
                }
                if (value == null) {
                  // A missing array is treated as position + 1 empty slots. For example, position
                  // 0 gives a base of length 1, and the new array has length 2 with the new
                  // element at index 0.
                  value = Array.newInstance(paramType.getComponentType(), position+1);
                }
                length = Array.getLength(value);
                // The new array is one slot longer. For example, with length 3 and position 1,
                // index 0 is copied, the new element goes to index 1, and old indices 1..2 shift
                // to 2..3. A position at or past the end appends at index length.
                Object newValue = Array.newInstance(paramType.getComponentType(), length + 1);
                Object internalValue = createNew(c, paramType.getComponentType());
                if (position < length) {
                  System.arraycopy(value, 0, newValue, 0, position);
                  Array.set(newValue, position, internalValue);
                  System.arraycopy(value, position, newValue, position + 1, length - position);
                } else {
                  System.arraycopy(value, 0, newValue, 0, length);
                  Array.set(newValue, length, internalValue);
                }
                value = newValue; // new array

                try {
                  // The enlarged array replaces the old one through the final setter.
                  lastSetMethod().invoke(result, value);

                  // The array must be accessed again to get back the object entries
                  value = m.invoke(result, Utility.EMPTY_OBJECT_ARRAY);
                  // The history is keyed by the array the getter now returns, which is the object
                  // a later call in the same batch will see.
                  insertHistory.put(value, new Integer(position));
                  return position;
                } catch (Exception ex) {
                  return -1;
                }
              } else {
                Msg.show(null, "Method " + m.getName() + " should return an array!");
              }
            }
          } else {
            // Intermediate segments are followed by their getters. A missing value is created here
            // but not written back to its owner.
            Method m = getMethodList[i];
            if (m == null) {
              // Caught by the Throwable handler at the end, giving -1.
              throw new NoSuchMethodException();
            }
            Object resultParent = result;
            result = invokeAndPossiblyCreateNew(c, m, result, Utility.EMPTY_OBJECT_ARRAY);
            if (result == null) {
              // Try to create
              result = createNew(c, m.getReturnType());
            }
            if (result == null) {
              return -1;
            }
            if (hasIndexList[i]) {
              // May need to cast to get actual class
              Class returnType = getReturnType(i);

              int currentPosition = -1;
              if (selPath.length > 0) {
                currentPosition = selPath[0];
                // With indices left, the element at selPath[0] becomes the object for the next
                // segment. Lists go through the generic collection walk, and an out-of-range index
                // yields null.
                result = returnType.isArray() ? getFromArray(c, result, returnType, selPath) : getFromCollection(c, result, returnType, selPath);
                selPath = (int[]) Utility.removeFromArray(selPath, 0);
              } else {
                // No index is left, so this container is the insertion target at position.
                currentPosition = position;

                if (returnType.isArray()) {
                  if (insertHistory.containsKey(result)) {
                    Integer existingPosition = (Integer) insertHistory.get(result);
                    return existingPosition.intValue();
                  }
                  // The array is replaced through a setter derived from the getter name (getX
                  // becomes setX) on the owning object, taking exactly the array type. Without
                  // such a setter the insert fails.
                  Method localSetMethod = null;
                  String setMethodName = "";
                  try {
                    String getMethodName = m.getName();
                    if (!getMethodName.startsWith("get")) {
                      return -1;
                    }
                    String propertyName = getMethodName.substring("get".length());
                    setMethodName = "set" + propertyName;
                    localSetMethod = resultParent.getClass().getMethod(setMethodName, new Class[] {returnType});
                  } catch (Exception ex) {
                    throw new NoSuchMethodException("Need method " + setMethodName + " to be able to modify the array automatically.");
                  }
                  length = Array.getLength(result);
                  Object newArray = Array.newInstance(returnType.getComponentType(), length + 1);
                  // The new element is created for the array's component type and placed at
                  // position, built the same way as for the final segment.
                  Object newInstance = createNew(c, returnType.getComponentType());
                  if (position < length) {
                    System.arraycopy(result, 0, newArray, 0, position);
                    Array.set(newArray, position, newInstance);
                    System.arraycopy(result, position, newArray, position + 1, length - position);
                  } else {
                    System.arraycopy(result, 0, newArray, 0, length);
                    Array.set(newArray, length, newInstance);
                  }
                  result = newArray; // new array

                  // Assigning the enlarged array to the owner is what makes the insertion visible.
                  // The array is then read back to key the history.
                  localSetMethod.invoke(resultParent, new Object[] {newArray});

                  // The array must be accessed again to get back the object entries
                  newArray = m.invoke(resultParent, Utility.EMPTY_OBJECT_ARRAY);
                  insertHistory.put(newArray, new Integer(position));
                  return position;
                } else if (Collection.class.isAssignableFrom(returnType)) {
                  if (insertHistory.containsKey(result)) {
                    Integer existingPosition = (Integer) insertHistory.get(result);
                    return existingPosition.intValue();
                  }
                  Collection collection = (Collection) result;

                  // componentClassList supplies the element type that tokenizePath recorded for
                  // this segment. Without one, nothing is inserted.
                  Class componentType = getComponentClassType(i);
                  if (componentType == null) {
                    System.err.println("Unknown class type for elements in list for property " + (i + 1) + " in SimpleHandler \"" + getPath() + "\". Please cast the elements of the list according to documentation for SimpleHandler.");
                    return -1;
                  }
                  Object resultNew = createNew(c, componentType);
                  // Inserting at the current size is a plain append.
                  if (collection.size() == position) {
                    collection.add(resultNew);
                  } else {
                    // Otherwise the collection is rebuilt in order. When ix reaches position, the
                    // new element is added without advancing the iterator, so [a, b, c] with
                    // position 1 becomes [a, new, b, c].
                    ArrayList copyCollection = new ArrayList();
                    Iterator iterator = collection.iterator();
                    int ix = 0;
                    while (iterator.hasNext()) {
                      if (ix == position) {
                        copyCollection.add(resultNew);
                      } else {
                        Object localInstance = iterator.next();
                        copyCollection.add(localInstance);
                      }
                      ++ix;
                    }
                    // The original collection object is cleared and refilled, so owners holding it
                    // see the change without a setter call.
                    collection.clear();
                    // If position lies beyond the existing elements, every slot from the old end
                    // up to position receives the new element.
                    if (ix <= position) {
                      for (int jx = ix; jx <= position; jx++) {
                        copyCollection.add(resultNew);
                      }
                    }
                    for (int jx = 0; jx < copyCollection.size(); ++jx) {
                      collection.add(copyCollection.get(jx));
                    }
                  }
                  // Calculate position
                  if (resultNew != null) {
                    Iterator iterator = collection.iterator();
                    int ix = 0;
                    while (iterator.hasNext()) {
                      Object localInstance = iterator.next();
                      if (localInstance != null && localInstance == resultNew) {
                        position = ix;
                        break;
                      }
                      ++ix;
                    }
                  }

                  // Keyed by the collection, so a repeated request for the same collection in this
                  // batch returns this position.
                  insertHistory.put(result, new Integer(position));
                  result = resultNew;
                  return position;
                }
              }
            } // end if (hasIndexList[i])
          }
        }

        // Reached when the walk ends without an insert, for example when no indexed segment was
        // left unselected; position is echoed back.
        return position;
      }

      // Maybe the top level start object is an array or collection
      Class returnType = result.getClass();
      if (returnType.isArray()) {
        // Cannot modify top level array for insert since we don't have a get method to get the new array, only a set method to give us a new array
        throw new ArrayIndexOutOfBoundsException("Top level array object is immutable. Cannot insert at position " + index);
      } else if (Collection.class.isAssignableFrom(returnType)) {
        // Element type used for padding beyond the end. It is String unless a component class was
        // recorded for the first segment.
        Class componentType = String.class;
        if (componentClassList.length > 0 && componentClassList[0] != null) {
          componentType = componentClassList[0];
        }
        Collection collection = (Collection) result;

        ArrayList copyCollection = new ArrayList();
        Iterator iterator = collection.iterator();
        int ix = 0;
        // A fresh String instance is both the inserted element and a marker, so it can be found
        // again by identity after the rebuild.
        String anyString = new String();
        while (iterator.hasNext()) {
          if (ix == position) {
            copyCollection.add(anyString);
          } else {
            Object localInstance = iterator.next();
            copyCollection.add(localInstance);
          }
          ++ix;
        }
        collection.clear();
        // When position is at or past the old size, the marker is never added. Slots from the old
        // end up to position are filled with new default instances of componentType, and position
        // is returned as given.
        if (ix <= position) {
          for (int jx = ix; jx <= position; jx++) {
            copyCollection.add(createNew(c, componentType));
          }
        }
        for (int jx = 0; jx < copyCollection.size(); ++jx) {
          collection.add(copyCollection.get(jx));
        }

        // Select added object
        if (anyString != null) {
          // Locates the marker so that its actual index is reported.
          iterator = collection.iterator();
          ix = 0;
          while (iterator.hasNext()) {
            Object localInstance = iterator.next();
            if (localInstance != null && localInstance == anyString) {
              position = ix;
              break;
            }
            ++ix;
          }
        }

        return position;
      } else {
        // A top object that is neither an array nor a collection is left unchanged.
        return position;
      }
    } catch (Throwable t) {
      // Every failure, including the thrown NoSuchMethodException and array exceptions above, ends
      // as -1.
      t.printStackTrace();
      return -1;
    }
  }

  //##########################################################################################
  public boolean deleteItem(DViewComplex c, Object instance, /*IN/OUT*/int[] selPath, int position, HashMap deleteHistory) {
  //##########################################################################################

    if (instance == null) {
      // false means nothing was deleted. true is also returned when this container was already
      // handled in the batch, or when the position lies past an array's end.
      return false;
    }
    if (!methodListCreated) {
      tokenizePath(c, instance, Utility.EMPTY_INT_ARRAY, false);
    }
    if (!methodListCreated) {
      return false;
    }

    Object result = instance;
    try {
      int index = -1;
      int length = getMethodList.length;
      if (length > 0 && getMethodList[0] != null) {
        for (int i = 0; i < getMethodList.length; i++) {
          Method m = getMethodList[i];
          if (m == null) {
            throw new NoSuchMethodException();
          }

          Object resultParent = result;
          // Unlike the other operations, deletion follows the getters without creating missing
          // values, and a null ends with false.
          result = m.invoke(result, Utility.EMPTY_OBJECT_ARRAY);
          if (result == null) {
            return false;
          }

          if (hasIndexList[i]) {
            // May need to cast to get actual class
            Class returnType = getReturnType(i);

            int currentPosition = -1;
            // With an index left, the walk descends into that element. Array and list indices are
            // not range-checked here, so a bad index surfaces as an exception and false.
            if (selPath.length > 0) {
              currentPosition = selPath[0];
              selPath = (int[]) Utility.removeFromArray(selPath, 0);

              if (returnType.isArray()) {
                result = Array.get(result, currentPosition);
              } else if (List.class.isAssignableFrom(returnType)) {
                List list = (List) result;
                result = list.get(currentPosition);
              } else if (Collection.class.isAssignableFrom(returnType)) {
                Collection collection = (Collection) result;
                Iterator iterator = collection.iterator();
                int k = 0;
                while (iterator.hasNext()) {
                  if (k == currentPosition) {
                    result = iterator.next();
                    break;
                  }
                  iterator.next();
                  ++k;
                }
              }
            } else { // whether return type is none of the above or not, delete object at a given index
              // deleteHistory records each container already shortened in this batch, so a
              // repeated request does not remove a second element.
              if (deleteHistory.containsKey(result)) {
                return true;
              }
              
              if (returnType.isArray()) {
                length = Array.getLength(result);
                // A position at or past the end deletes nothing but still reports true.
                if (position < length) {
                  Method localSetMethod = null;
                  // The final segment uses its cached setter. Inner segments derive setX from the
                  // getter name on the owning object.
                  if (i == getMethodList.length - 1) {
                    localSetMethod = setMethodList[i];
                  } else {
                    String setMethodName = "";
                    try {
                      String getMethodName = m.getName();
                      if (!getMethodName.startsWith("get")) {
                        return false;
                      }
                      String propertyName = getMethodName.substring("get".length());
                      setMethodName = "set" + propertyName;
                      localSetMethod = resultParent.getClass().getMethod(setMethodName, new Class[] {returnType});
                    } catch (Exception ex) {
                      throw new NoSuchMethodException("Need method " + setMethodName + " to be able to modify the array automatically.");
                    }
                  }
                  // For last method, just use the "real" set method

                  Object newResult = Array.newInstance(returnType.getComponentType(), length - 1);
                  // The new array is one shorter. For example, with length 4 and position 1, index
                  // 0 is copied, then indices 2..3 go to 1..2.
                  if (position < length) {
                    System.arraycopy(result, 0, newResult, 0, position);
                    System.arraycopy(result, position + 1, newResult, position, length - position - 1);
                  }
                  result = newResult; // new array

                  // Writing the shortened array back is what removes the element. The array is
                  // then reread, so the history key is the array the owner now holds.
                  localSetMethod.invoke(resultParent, new Object[] {newResult});

                  // The array must be accessed again to get back the object entries
                  newResult = m.invoke(resultParent, Utility.EMPTY_OBJECT_ARRAY);
                  deleteHistory.put(newResult, null);
                  return true;
                } else {
                  return true;
                }
              } else if (List.class.isAssignableFrom(returnType)) {
                List list = (List) result;
                if (position < list.size()) {
                  // remove(int) removes by index.
                  list.remove(position);
                  deleteHistory.put(result, null);
                  return true;
                }
              } else if (Collection.class.isAssignableFrom(returnType)) {
                // Other collections are walked to the element at position, which is then removed
                // by value.
                Collection collection = (Collection) result;
                Iterator iterator = collection.iterator();
                int ix = 0;
                while (iterator.hasNext()) {
                  Object localInstance = iterator.next();
                  if (ix == position) {
                    collection.remove(localInstance);
                    deleteHistory.put(result, null);
                    return true;
                  }
                  ++ix;
                }
              }
            } // end if (partial path to delete)
          }
        }

        // Reached when every segment was followed without finding an unselected container to
        // delete from.
        return false;
      }

      // Maybe the top level start object is an array or collection
      Class returnType = result.getClass();
      if (returnType.isArray()) {
        // Cannot modify top level array for delete since we don't have a get method to get the new array, only a set method to give us a new array
        throw new ArrayIndexOutOfBoundsException("Top level array object is immutable. Cannot delete at position " + index);
      } else if (Collection.class.isAssignableFrom(returnType)) {
        // With no getters, an element of a top-level collection is removed in place, and no
        // history is kept for this case.
        Collection collection = (Collection) result;
        Iterator iterator = collection.iterator();
        int ix = 0;
        while (iterator.hasNext()) {
          Object localInstance = iterator.next();
          if (ix == position) {
            collection.remove(localInstance);

            return true;
          }
          ++ix;
        }
      } else {
        return false;
      }
    } catch (Exception ex) {
      // Failures are printed and end as false.
      ex.printStackTrace();
    }
    return false;
  }

  //##########################################################################################
  public Class getClassType(DView c) {
  //##########################################################################################
    if (propertyArray == null) {
      // Without a parsed path, the type falls back to Object.
      return Object.class;
    }

    Class topClass = null;
    int propertyArrayPosition = -1;
    // Searches from the last segment backwards for a cast class that loads. The walk below then
    // starts after that segment, because the cast already gives the element type there.
    for (int i = propertyArray.length - 1; i >= 0; i--) {
      String castClassName = propertyArray[i][1];
      if (castClassName != null) {
        try {
          topClass = Utility.loadClass(castClassName);
        } catch (Throwable t) {
          ;
        }
        if (topClass != null) {
          propertyArrayPosition = i;
          break;
        }
      }
    }
    // Without a usable cast, the walk starts from the class of the OSet that this view is bound to
    // by name.
    if (topClass == null && c != null) {
      // Use the class of the linked oSet to look up the class of the first attribute in the path
      try {
        String oSetName = null;
        if (c instanceof OViewSimple) {
          oSetName = ((OViewSimple) c).getOSetName();
        } else if (c instanceof OViewComplex) {
          oSetName = ((OViewComplex) c).getOSetName();
        }
        if (oSetName != null) {
          OSet oSets[] = c.getDPanel().getOSets();
          if (oSets != null) {
            for (int i = 0; i < oSets.length; ++i) {
              OSet oSet = oSets[i];
              if (oSet.getName().equals(oSetName)) {
                topClass = oSet.getClassType();
                break;
              }
            }
          }
        }
      } catch (Throwable t) {
        ;
      }
    }
    if (topClass == null) {
      return Object.class;
    }

    // Each remaining segment is resolved by its getter's declared return type, with array types
    // unwrapped to their innermost component. For example, "(pkg.Order)orders.total" starts from
    // Order and yields the return type of total. A Collection return is not unwrapped, and an
    // unresolved getter gives Object.
    Class retClass = topClass;
    for (int i = propertyArrayPosition + 1; i < propertyArray.length; i++) {
      String propertyName = propertyArray[i][0];
      Method method = instantiateGetMethod(retClass, propertyName);
      if (method == null) {
        retClass = Object.class;
        break;
      } else {
        retClass = method.getReturnType();
        while (retClass.isArray()) {
          retClass = retClass.getComponentType();
        }
      }
    }

    return retClass;
  }

  //##########################################################################################
  public Object handleGet(DView c, Object o, /*IN/OUT*/int[] selPath, Map param) {
  //##########################################################################################

    if (o == null) {
      return null;
    }
    if (!methodListCreated) {
      tokenizePath(c, o, selPath, false);
    }
    // Still false when tokenizing ended early, so nothing can be read.
    if (!methodListCreated) {
      return null;
    }

    Object result = o;
    try {
      int length = getMethodList.length;
      if (length > 0 && getMethodList[0] != null) {
        for (int i = 0; i < length; i++) {
          if (result == null) {
            return null;
          }
          Method m = getMethodList[i];
          if (m != null) {
            // The last getter is invoked plainly, so a null value comes back as null. Earlier
            // getters may substitute default instances so the walk can continue.
            if (i == length - 1) {
              result = m.invoke(result, Utility.EMPTY_OBJECT_ARRAY);
            } else {
              result = invokeAndPossiblyCreateNew(c, m, result, Utility.EMPTY_OBJECT_ARRAY);
            }
            if (result == null) {
              return result;
            }
            
            // If necessary, ensure the n result field is filled
            if (getPersistentClassProvider() != null) {
              result = getPersistentClassProvider().ensureObjectIsFilled(result);
            }
            
            // Indexed segments consume selPath[0] to choose an element. An out-of-range index
            // makes the result null, and the next step then returns null.
            if (hasIndexList[i]) {
              if (selPath.length > 0) { // Some part of path still unselected
                // May need to cast to get actual class
                Class returnType = getReturnType(i);
                if (returnType.isArray()) {
                  result = getFromArray(c, result, returnType, selPath);
                  selPath = (int[]) Utility.removeFromArray(selPath, 0);
                } else if (List.class.isAssignableFrom(returnType)) {
                  result = getFromList(c, result, returnType, selPath);
                  selPath = (int[]) Utility.removeFromArray(selPath, 0);
                } else if (Collection.class.isAssignableFrom(returnType)) {
                  result = getFromCollection(c, result, returnType, selPath);
                  selPath = (int[]) Utility.removeFromArray(selPath, 0);
                }
              } else if (c instanceof DViewSimple || i != length - 1) {
                // Top level objects should stop at top of chain in order to get a reference, not expanded.
                // However, for inner containers, we need the itemized selection path
                result = null;
              }
            }
          }
        }
        // This is the value after the last segment, or the selected element when the last segment
        // was indexed.
        return result;
      } // end if (getMethodList.length > 0)

      // None were selected either
      if (selPath.length > 0) { // Some part of path still unselected
        // May need to cast to get actual class
        Class returnType = result.getClass();
        if (returnType.isArray()) {
          // For arrays, just get the selected item
          returnType = result.getClass().getComponentType();
          result = getFromArray(c, result, returnType, selPath);
        } else if (List.class.isAssignableFrom(returnType)) {
          // For lists, get the selected item
          returnType = String.class;
          if (componentClassList.length > 0 && componentClassList[0] != null) {
            returnType = componentClassList[0];
          }
          result = getFromList(c, result, returnType, selPath);
        } else if (Collection.class.isAssignableFrom(returnType)) {
          // For collections, get the selected item
          returnType = String.class;
          if (componentClassList.length > 0 && componentClassList[0] != null) {
            returnType = componentClassList[0];
          }
          result = getFromCollection(c, result, returnType, selPath);
        }
      }
    } catch (Exception ex) {
      // Reflection or cast failures are printed and read as null.
      ex.printStackTrace();
      return null;
    }

    // Exhausted selection depth
    return result;
  }

  //##########################################################################################
  private Object getFromArray(DView c, Object currentArray, Class returnType, /*IN/OUT*/int[] selPath) {
  //##########################################################################################
    Object result = currentArray;

    // Returns the element at selPath[0], or null when selPath is empty or the index lies outside
    // the array. The caller removes the consumed index.
    int pos = -1;
    if (selPath.length > 0) {
      pos = selPath[0];
    }

    if (pos >= 0 && pos < Array.getLength(currentArray)) {
      result = Array.get(currentArray, pos);
    } else {
      result = null;
    }

    return result;
  }

  //##########################################################################################
  private Object getFromList(DView c, Object currentList, Class returnType, /*IN/OUT*/int[] selPath) {
  //##########################################################################################
    Object result = currentList;

    List list = (List) currentList;

    // Same rule as for arrays: the element at selPath[0], or null when no index is given or it is
    // out of range.
    int pos = -1;
    if (selPath.length > 0) {
      pos = selPath[0];
    }

    if (pos >= 0 && pos < list.size()) {
      result = list.get(pos);
    } else {
      result = null;
    }

    return result;
  }

  //##########################################################################################
  private Object getFromCollection(DView c, Object currentCollection, Class returnType, /*IN/OUT*/int[] selPath) {
  //##########################################################################################
    Object result = currentCollection;

    int pos = -1;
    if (selPath.length > 0) {
      pos = selPath[0];
    }
    
    Collection collection = (Collection) currentCollection;
    Iterator iterator = collection.iterator();
    // Walks in iteration order until the counter reaches selPath[0]. A negative or too large index
    // gives null, and insertItem also sends lists here.
    int k = -1;
    boolean breakOut = false;
    while (pos >= 0 && iterator.hasNext()) {
      k++;
      Object instance = iterator.next();
      if (pos == k) {
        result = instance;
        breakOut = true;
        break;
      }
    }
    if (!breakOut) {
      result = null;
    }

    return result;
  }

  //##########################################################################################
  public boolean handleSet(DView c, Object o, Object internalValue, /*IN/OUT*/int[] selPath, Map extra) {
  //##########################################################################################
    if (o == null) {
      return false;
    }
    if (!methodListCreated) {
      tokenizePath(c, o, selPath, false);
    }
    if (!methodListCreated) {
      return false;
    }

    int length = getMethodList.length;
    // A path with getters needs a setter on its final segment; without one nothing is written.
    if (length > 0 && getMethodList[0] != null && lastSetMethod() == null) {
      System.err.println("No set method found for object " + o.getClass().getName() + " for path " + path);
      return false;
    }
    Object result = o;
    try {
      if ((length > 0) && (getMethodList[0] != null)) {
        for (int i = 0; i < getMethodList.length; i++) {
          if (result != null) {
            // The value is written only at the final segment, through its setter.
            if (i == getMethodList.length - 1) {
              Method setMethod = setMethodList[i];
              Class[] paramTypes = setMethod.getParameterTypes();
              if (paramTypes.length == 1) {
                Class paramType = paramTypes[0];

                // When the final property is an array, selPath[0] names the slot. The current
                // array is read, grown to pos + 1 if needed, the slot is set, and the whole array
                // is passed to the setter. For example, length 2 and pos 4 give a length-5 array
                // holding the old two entries and the value at index 4. With no index, the value
                // replaces the whole property.
                if (paramType.isArray()) {
                  Method m = getMethodList[i];
                  if (m.getReturnType() != null && m.getReturnType().isArray()) {
                    int pos = -1;
                    if (selPath.length > 0) {
                      pos = selPath[0];
                      selPath = (int[]) Utility.removeFromArray(selPath, 0);
                    }

                    if (pos >= 0) {
                      // Must get array and dump into one larger array, then add to last getMethod before setMethod
                      Object value = invokeAndPossiblyCreateNew(c, m, result, Utility.EMPTY_OBJECT_ARRAY);
                      if (value == null) {
                        value = Array.newInstance(paramType.getComponentType(), pos + 1);
                      }
                      if (pos >= Array.getLength(value)) {
                        Object newValue = Array.newInstance(paramType.getComponentType(), pos + 1);
                        System.arraycopy(value, 0, newValue, 0, Array.getLength(value));
                        value = newValue; // new array
                      }
                      Array.set(value, pos, internalValue);
                      internalValue = value;
                    }
                  } else {
                    Msg.show(null, "Method " + m.getName() + " should return an array!");
                  }
                }

                try {
                  // A failing setter gives false, and its exception is not printed.
                  setMethod.invoke(result, new Object[] {internalValue});
                } catch (Exception ex2) {
                  return false;
                }
              } else {
                Msg.show(null, "As a bean set method, method " + setMethod.getName() + " should only have one parameter!");
              }
            } else {
              Method m = getMethodList[i];
              if (m != null) {
                Object resultParent = result;
                // Intermediate getters may yield newly created defaults, which the setter call
                // further down attaches to their owner.
                result = invokeAndPossiblyCreateNew(c, m, result, Utility.EMPTY_OBJECT_ARRAY);
                // A value that could not be obtained or created ends the walk and still reports
                // true.
                if (result == null) {
                  return true;
                }
                if (hasIndexList[i]) {
                  Class returnType = getReturnType(i);
                  // Indexed segments descend into the element at selPath[0]. Array and list
                  // indices are not range-checked, so a bad index ends in the handler below with
                  // false. With no index left, result becomes null, and the call returns true
                  // without writing.
                  if (returnType.isArray()) {
                    int pos = -1;
                    if (selPath.length > 0) {
                      pos = selPath[0];
                      selPath = (int[]) Utility.removeFromArray(selPath, 0);
                    }
                    if (pos >= 0) {
                      Object old = Array.get(result, pos);
                      result = old;
                    } else {
                      result = null;
                    }
                  } else if (List.class.isAssignableFrom(returnType)) {
                    int pos = -1;
                    if (selPath.length > 0) {
                      pos = selPath[0];
                      selPath = (int[]) Utility.removeFromArray(selPath, 0);
                    }
                    if (pos >= 0) {
                      List list = (List) result;
                      result = list.get(pos);
                    } else {
                      result = null;
                    }
                  } else if (Collection.class.isAssignableFrom(returnType)) {
                    int pos = -1;
                    if (selPath.length > 0) {
                      pos = selPath[0];
                      selPath = (int[]) Utility.removeFromArray(selPath, 0);
                    }
                    if (pos >= 0) {
                      Collection collection = (Collection) result;
                      Iterator iterator = collection.iterator();
                      int k = 0;
                      while (iterator.hasNext()) {
                        Object instance = iterator.next();
                        if (pos == k) {
                          result = instance;
                          break;
                        }
                        k++;
                      }
                    } else {
                      result = null;
                    }
                  }
                } else {
                  // For a plain property, the object just reached is written back to its owner.
                  // This makes an intermediate created by invokeAndPossiblyCreateNew part of the
                  // graph before the final set.
                  Method setMethod = setMethodList[i];
                  if (setMethod != null) {
                    setMethod.invoke(resultParent, new Object[] {result});
                  }
                }
              }
            }
          }
        }

        return true;
      } else if (selPath.length > 0) {
        // Maybe the top level start object is an array or collection
        Class returnType = result.getClass();
        // With no getters, selPath[0] addresses the top-level array, list or collection directly.
        // Arrays are changed in place, since there is no setter to replace them.
        if (returnType.isArray()) {
          length = Array.getLength(result);
          int index = selPath[0];
          if (index >= 0 && index <= length) {
            Array.set(result, index, internalValue);
            return true;
          } else {
            // Cannot modify top level array for insert since we don't have a get method to get the new array, only a set method to give us a new array
            throw new ArrayIndexOutOfBoundsException("Top level array object is immutable. Cannot insert at position " + index);
          }
        } else if (List.class.isAssignableFrom(returnType)) {
          List list = (List) result;
          int index = selPath[0];
          // A negative index leaves the list unchanged but still reports true.
          if (index >= 0) {
            list.set(index, internalValue);
          }
          return true;
        } else if (Collection.class.isAssignableFrom(returnType)) {
          int index = selPath[0];
          if (index >= 0) {
            Collection collection = (Collection) result;

            Iterator iterator = collection.iterator();
            int k = 0;
            boolean done = false;
            while (iterator.hasNext()) {
              Object instance = iterator.next();
              if (index == k) {
                result = internalValue;
                done = true;
                break;
              }
              ++k;
            }
            // An index past the last element appends the value to the collection.
            if (!done) {
              collection.add(internalValue);
            }
          }
        } else {
          return true;
        }
      } else if (extra.containsKey(EXTRA_OSET) && extra.containsKey(EXTRA_INDEX)) {
        Object obj1 = extra.get(EXTRA_INDEX);
        Object obj2 = extra.get(EXTRA_OSET);
        if (obj1 instanceof Integer && obj2 instanceof OSet) {
          int index = ((Integer) obj1).intValue();
          OSet oSet = (OSet) obj2;
          oSet.setObject(index + 1, internalValue, null, true);
          return true;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }

    // Also reached after the top-level collection case above.
    return true;
  }

  //##########################################################################################
  public Object handleNewInstance(DView c, Class classType, int oSetPosition) {
  //##########################################################################################
    DPanel p = c.getDPanel();
    // Creation is delegated to the panel's BasicHandler; without one there is no instance.
    BasicHandler basicHandler = p.getBasicHandler();
    if (basicHandler != null) {
      return basicHandler.handleNewInstance(c, classType, oSetPosition);
    }
    return null;
  }

  //##########################################################################################
  public boolean handleQuery(DView c, Vector /* OSet */ param) {
  //##########################################################################################
    DPanel p = c.getDPanel();
    // Queries are delegated the same way, and the result is false when the panel has no
    // BasicHandler.
    BasicHandler basicHandler = p.getBasicHandler();
    if (basicHandler != null) {
      return basicHandler.handleQuery(c, param);
    }
    return false;
  }

  //#################### Convenience methods ########################################
  public String getPath() {return path;}

  public void setPath(String path) {
    this.path = path;
    // Parsing happens here. Reflective lookup waits until the first operation that calls
    // tokenizePath.
    propertyArray = getPropertyArray(path);
  }

  //##########################################################################################
  private static String[][] getPropertyArray(String path) {
  //##########################################################################################
    if (path != null && path.length() > 0) {
      ArrayList list = new ArrayList();
      StringBuffer b = new StringBuffer(path);
      // Must remove spaces so that it doesn't interfere with ability to handle parenthesized method names
      Utility.replaceString(b, " ", "");
      // counter is the parenthesis depth. Only dots at depth 0 end a segment, so the dots inside a
      // cast class name stay part of it.
      int lastPos = 0;
      int counter = 0;
      int size = b.length();
      int i;
      char c = 0;
      // The loop runs one step past the end, so the final segment is flushed as if it were
      // followed by a dot.
      for (i = 0; i <= size; i++) {
        if (i < size) {
          c = b.charAt(i);
        }
        if (i == size || c == '.') {
          // Do not split on dots inside of parentheses
          if (counter == 0) {
            // Empty segments, as from "a..b" or a leading dot, are skipped.
            if (lastPos < i) {
              String methodName = b.substring(lastPos, i);
              String subClassName = null;
              // A leading parenthesized name becomes the cast class, so "(pkg.Line)lines.qty"
              // yields {lines, pkg.Line} and {qty, null}. Without a closing parenthesis, the text
              // is kept as the method name.
              if (methodName.startsWith("(")) {
                int match = methodName.indexOf(')');
                if (match >= 0) {
                  subClassName = methodName.substring(1, match);
                  methodName = methodName.substring(match + 1);
                }
              }
              String[] nameCastPair = {methodName, subClassName};
              list.add(nameCastPair);
            }
            lastPos = i + 1;
          }
        } else if (c == '(') {
          counter++;
        } else if (c == ')') {
          counter--;
        }
      }
      size = list.size();
      String[][] array = new String[size][];
      for (i = 0; i < size; i++) {
        array[i] = (String[]) list.get(i);
      }
      return array;
    }
    // A null or empty path has no segments, so the operations act on the top object itself.
    return new String[0][];
  }

  //##########################################################################################
  private Method instantiateGetMethod(Class thisClass, String propertyName) {
  //##########################################################################################
    String properMethodName = propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1, propertyName.length());
    // Candidates are tried in order: getX and isX with the first letter capitalized, then get and
    // is with the name as written, then the bare name. For example, "name" tries getName, isName,
    // getname, isname and name. Only public no-argument methods are found, and null means none
    // matched.
    String getMethodName = "get" + properMethodName;
    Method getMethod = null;
    try {
      getMethod = thisClass.getMethod(getMethodName, new Class[] {});
    } catch (Exception ex1) {
      try {
        getMethodName = "is" + properMethodName;
        getMethod = thisClass.getMethod(getMethodName, new Class[] {});
      } catch (Exception ex2) {
        try {
          getMethodName = "get" + propertyName;
          getMethod = thisClass.getMethod(getMethodName, new Class[] {});
        } catch (Exception ex3) {
          try {
            getMethodName = "is" + propertyName;
            getMethod = thisClass.getMethod(getMethodName, new Class[] {});
          } catch (Exception ex4) {
            try {
              getMethodName = propertyName;
              getMethod = thisClass.getMethod(getMethodName, new Class[] {});
            } catch (Exception ex5) {
              // No matching get method
            }
          }
        }
      }
    }
    return getMethod;
  }

  //##########################################################################################
  private void tokenizePath(DView component, Object topObject, /*IN/OUT*/int[] selPath, boolean stopAtFirstList) {
  //##########################################################################################
    if (topObject == null) {
      // Without an object nothing can be resolved, and methodListCreated stays false.
      return;
    }
    if (propertyArray != null) {
      int fieldCount = propertyArray.length;
      // All four per-segment arrays are reallocated together, so that index i refers to the same
      // segment in each.
      getMethodList = new Method[fieldCount];
      setMethodList = new Method[fieldCount];
      hasIndexList = new boolean[fieldCount];
      componentClassList = new Class[fieldCount];

      // thisClass is the class whose getters are searched for the current segment. thisObject is a
      // real value walked alongside it, so element classes can be read at runtime.
      Class thisClass = topObject.getClass();
      Object thisObject = topObject;
      for (int i = 0; i < fieldCount; i++) {
        try {
          String propertyName = propertyArray[i][0];
          String castClassName = propertyArray[i][1];
          // If loading the cast class throws, the segment is handled like a missing getter: the
          // error is printed and the loop moves on with thisClass unchanged.
          Class castClass = (castClassName == null ? null : Utility.loadClass(castClassName));

          Method getMethod = instantiateGetMethod(thisClass, propertyName);
          if (getMethod == null) {
            throw new NoSuchMethodException("Cannot find a get method for property " + propertyName + " in class " + thisClass.getName());
          }
          getMethodList[i] = getMethod;
          Class returnType = getMethod.getReturnType();
          // Without a cast, the declared return type is used, unwrapped to its component type for
          // arrays.
          if (castClass == null) {
            castClass = returnType;
          }
          if (castClass.isArray()) {
            castClass = castClass.getComponentType();
          }

          boolean hasIndex = false;
          // Arrays of primitives such as int[] are treated as a single value, not as an indexed
          // container.
          if (returnType.isArray()) {
            if (!returnType.getComponentType().isPrimitive()) {
              hasIndex = true;
            }
          } else if (Collection.class.isAssignableFrom(returnType)) {
            hasIndex = true;
          }
          hasIndexList[i] = hasIndex;

          if (stopAtFirstList) {
            return;
          }

          if (getMethod != null) {
            // Walking the real object lets later segments be resolved against the element's actual
            // class.
            thisObject = invokeAndPossiblyCreateNew(component, getMethod, thisObject, Utility.EMPTY_OBJECT_ARRAY);
            if (thisObject == null && castClass == null) {
              return;
            }

            if (hasIndex) {
              if (returnType.isArray()) {
                // For arrays, the element at selPath[0] is used when it is in range; otherwise a
                // new element of the cast class is created. Its runtime class then replaces
                // castClass.
                int pos = -1;
                if (selPath.length > 0) {
                  pos = selPath[0];
                  selPath = (int[]) Utility.removeFromArray(selPath, 0);
                }
                if (pos >= 0 && pos < Array.getLength(thisObject)) {
                  thisObject = Array.get(thisObject, pos);
                } else {
                  thisObject = createNew(component, castClass);
                }
                if (thisObject == null) {
                  return;
                }
                castClass = thisObject.getClass();
              } else if (List.class.isAssignableFrom(returnType)) {
                List list = (List) thisObject;
                int pos = -1;
                if (selPath.length > 0) {
                  pos = selPath[0];
                  selPath = (int[]) Utility.removeFromArray(selPath, 0);
                }

                // For lists, an index past the end creates a placeholder element and pads the live
                // list with nulls up to that index. For example, size 2 and index 4 add two nulls,
                // leaving size 4.
                if (pos >= 0 && list != null && pos < list.size()) {
                  thisObject = list.get(pos);
                } else {
                  thisObject = createNew(component, castClass);
                  if (list != null) {
                    for (int k = list.size(); k < pos; k++) {
                      list.add(null);
                    }
                  }
                }
                if (castClass == null) {
                  castClass = thisObject.getClass();
                }
              } else if (Collection.class.isAssignableFrom(returnType)) {
                int pos = -1;
                if (selPath.length > 0) {
                  pos = selPath[0];
                  selPath = (int[]) Utility.removeFromArray(selPath, 0);
                }
                
                Collection collection = (Collection) thisObject;
                Iterator iterator = collection.iterator();
                int k = -1;
                boolean breakOut = false;
                // Other collections are walked to the index. When it is not reached, a new element
                // is created and nulls are appended to the live collection until the counter
                // reaches the index.
                while (pos >= 0 && iterator.hasNext()) {
                  k++;
                  Object instance = iterator.next();
                  if (pos == k) {
                    if (castClass == null) {
                      castClass = instance.getClass();
                    }
                    thisObject = instance;
                    breakOut = true;
                    break;
                  }
                }
                if (!breakOut) {
                  // Create instance of correct type
                  thisObject = createNew(component, castClass);
                  while (k < pos) {
                    ++k;
                    collection.add(null);
                  }
                }
                if (castClass == null) {
                  castClass = thisObject.getClass();
                }
              }
            }
          }

          // The setter must take exactly the getter's declared return type. The capitalized name
          // is tried first, then the name as written.
          Method setMethod = null;
          String properPropertyName = propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1, propertyName.length());
          String setMethodName = "set" + properPropertyName; // default to the name which is more compatible with the Java Coding Conventions
          try {
            setMethod = thisClass.getMethod(setMethodName, new Class[] {returnType});
          } catch (Exception ex) {
            // Fall back to the property name as written
          }
          try {
            if (setMethod == null) {
              setMethodName = "set" + propertyName;
              setMethod = thisClass.getMethod(setMethodName, new Class[] {returnType});
            }
          } catch (Exception ex) {
            // No set method for this property
          }
          if (setMethod != null) {
            setMethodList[i] = setMethod;
          }

          // castClass becomes the class searched for the next segment and is recorded as this
          // segment's component class.
          if (castClass != null) {
            thisClass = castClass;
            setComponentClassType(i, castClass);
          } else {
            thisClass = returnType;
          }
        } catch (Exception ex) {
          // A failure affects only this segment, and any of its entries not yet filled stay null.
          ex.printStackTrace();
        }
      }
      methodListCreated = true;
    }
  }

  //##########################################################################################
  private Object invokeAndPossiblyCreateNew(DView component, Method m, Object value, Object[] params) {
  //##########################################################################################
    Object result = null;
    // A null method or owner yields null without invoking anything.
    if (m != null && value != null) {
      try {
        result = m.invoke(value, params);
        Class returnType = m.getReturnType();
        if (result == null && returnType != null) {
          // A null property is replaced by a new default instance only when the owner has no entry
          // in Utility.getPersistentIDs(); for a persistent owner the getter is simply called a
          // second time. The created instance is not stored in the owner.
          Object id = Utility.getPersistentIDs().get(value);
          if (id == null) {
            // Only create something new when the value has no persistent ID
            result = createNew(component, returnType);
          } else {
            result = m.invoke(value, params);
          }
        }
      } catch (IllegalAccessException iae) {
        // Invocation errors are printed and give null.
        iae.printStackTrace();
      } catch (Throwable t) {
        System.err.println("Method " + m.getName() + " could not be invoked on object " + value);
        t.printStackTrace();
      }
    }
    return result;
  }

  //##########################################################################################
  private Object createNew(DView component, Class classType) {
  //##########################################################################################
    Object result = null;
    // Nothing is created unless the component has a panel and is an OViewSimple or OViewComplex
    // with an oSet name.
    DPanel panel = component.getDPanel();
    if (panel != null) {
      BasicHandler basicHandler = panel.getBasicHandler();

      String oSetName = null;
      if (component instanceof OViewSimple) {
        oSetName = ((OViewSimple) component).getOSetName();
      } else if (component instanceof OViewComplex) {
        oSetName = ((OViewComplex) component).getOSetName();
      }
      if (oSetName != null) {
        // The panel's BasicHandler gets the first chance to supply the instance, and it is given
        // the current position in that oSet.
        int oSetPosition = panel.getCurrentObjectPosition(oSetName);
        if (basicHandler != null) {
          // If an instance was created by the panel
          result = handleNewInstance(component, classType, oSetPosition);
        }
        if (result == null) {
          try {
            // Fallback defaults are: empty arrays; TreeSet, HashSet or ArrayList for collection
            // interfaces; zero for numbers; false; the zero char; the current time for SQL date
            // types; otherwise the no-argument constructor.
            if (classType.isArray()) {
              result = Array.newInstance(classType.getComponentType(), new int[] {0});
            } else if (classType.isInterface()) {
              // Interfaces other than collections, such as Map, get no instance.
              if (SortedSet.class.isAssignableFrom(classType)) {
                result = new TreeSet();
              } else if (Set.class.isAssignableFrom(classType)) {
                result = new HashSet();
              } else if (Collection.class.isAssignableFrom(classType)) {
                result = new ArrayList();
              }
            } else if (classType == BigDecimal.class) {
              result = new BigDecimal(0.0);
            } else if (classType == BigInteger.class) {
              result = new BigInteger("0");
            } else if (classType == Byte.TYPE || classType == Byte.class) {
              result = new Byte((byte) 0);
            } else if (classType == Boolean.TYPE || classType == Boolean.class) {
              result = false;
            } else if (classType == Character.TYPE || classType == Character.class) {
              result = new Character((char) 0);
            } else if (classType == Double.TYPE || classType == Double.class) {
              result = new Double(0);
            } else if (classType == Float.TYPE || classType == Float.class) {
              result = new Float(0);
            } else if (classType == Integer.TYPE || classType == Integer.class) {
              result = new Integer(0);
            } else if (classType == Long.TYPE || classType == Long.class) {
              result = new Long(0);
            } else if (classType == Short.TYPE || classType == Short.class) {
              result = new Short((short) 0);
            } else if (classType == Date.class) {
              result = new Date(System.currentTimeMillis());
            } else if (classType == Time.class) {
              result = new Time(System.currentTimeMillis());
            } else if (classType == Timestamp.class) {
              result = new Timestamp(System.currentTimeMillis());
            } else {
              try {
                // A class without an accessible no-argument constructor gives null.
                result = classType.newInstance();
              } catch (InstantiationException iex) {
                result = null;
              } catch (IllegalAccessException iae) {
                result = null;
              }
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    }
    return result;
  }

  //##########################################################################################
  private Class getReturnType(int i) {return getMethods()[i].getReturnType();}
  //##########################################################################################

  //##########################################################################################
  private Class getComponentClassType(int i) {return getComponentTypes()[i];}
  //##########################################################################################

  //##########################################################################################
  private void setComponentClassType(int i, Class classType) {
  //##########################################################################################
    getComponentTypes()[i] = classType;
  }

  //#################### Hidden convenience methods ########################################

  public Method[] getMethods() {return getMethodList;}
  public void setGetMethods(String[] methodNames) {}
  public Class[] getComponentTypes() {return componentClassList;}
  public boolean[] getHasIndexList() {return hasIndexList;}
  /**
   * Returns the setter of the final segment, which handleSet and insertItem use for the
   * assignment. It is null before tokenizing or when that segment has no setter.
   */
  public Method lastSetMethod() {
    if (setMethodList.length == 0) {
      return null;
    }
    return setMethodList[setMethodList.length - 1];
  }
  public PersistentClassProvider getPersistentClassProvider() {return persistentClassProvider;}
  public void setPersistentClassProvider(PersistentClassProvider persistentClassProvider) {
    this.persistentClassProvider = persistentClassProvider;
  }
}
