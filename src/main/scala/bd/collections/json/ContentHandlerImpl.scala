/*
 * Builds Scala values from the event stream of a json-simple streaming parser, using one shared
 * stack. startJSON pushes a root buffer, each array pushes a ListBuffer, each object pushes a
 * TreeMap, and each object entry pushes its key. Finished values are appended to an enclosing
 * buffer or stacked above their key. endJSON leaves the finished result on top of the stack, where
 * the caller reads it.
 */
package bd.collections.json

import scala.collection.mutable.{ Stack, ListBuffer }
import scala.collection.JavaConverters._
import org.json.simple.parser.ContentHandler
import java.util.TreeMap

private[json] class ContentHandlerImpl extends ContentHandler {
  val stack = new Stack[AnyRef]();

  def endArray() = {
    val a = stack.pop().asInstanceOf[ListBuffer[AnyRef]];
    val v = ExtendedJsonParser.transform(a.toVector).asInstanceOf[AnyRef];
    push(v);
    true;
  }

  def startJSON() {
    val a = new ListBuffer[AnyRef]();
    stack.push(a);
  }

  def startArray()= {
    val a = new ListBuffer[AnyRef]();
    stack.push(a);
    true;
  }

  def startObject() = {
    val t = new TreeMap[String,AnyRef]();
    stack.push(t);
    true;
  }

  /**
   * If the top is any ListBuffer, including the root, the value is appended to it. Otherwise the
   * top is an entry key, so the value is stacked above it for endObjectEntry to pop in
   * value-then-key order.
   */
  def push(v : AnyRef) {
    stack.top match {
      case a : ListBuffer[AnyRef] => a.append(v);
      case _ => stack.push(v);
    }
  }

  def primitive(value: Object) = {
    val v = value match {
      // Integral numbers arrive as Long; those that fit in an Int become Integers, as in
      // ExtendedJsonParser.number.
      case lng : java.lang.Long if (lng >= Int.MinValue && lng <= Int.MaxValue) => 
        new java.lang.Integer(lng.intValue)
      case _ => 
        value;
    }
    push(v);
    true;
  }

  def endJSON() {
    val a = stack.pop().asInstanceOf[ListBuffer[AnyRef]];
    // A single top-level value is unwrapped, so "5" yields 5. Any other count yields the whole
    // List.
    val r = a.toList match {
      case x :: Nil => x;
      case x => x;
    }
    stack.push(r);
  }

  def endObjectEntry() = {
    val value = stack.pop();
    val key = stack.pop().asInstanceOf[String];
    stack.top.asInstanceOf[TreeMap[String,AnyRef]].put(key, value);
    true;
  }

  def startObjectEntry(key : String) = {
    stack.push(key);
    true;
  }

  def endObject() = {
    val t = stack.pop().asInstanceOf[TreeMap[String,AnyRef]];
    val obj = t.asScala.toMap;
    push(obj);
    true;
  }
}
