package bd.collections.json

import java.io._
import scala.collection.immutable.IndexedSeq
import bd.collections.primitive._
import bd.collections.tbl._

/**
 * Methods to help support input and output of the extended
 * JSON supported by this library.  Basically !@ is a
 * reserved token indicating specially processed data (either
 * as a wrapper which we want to parse differently or as a
 * quoted string).
 *
 * Objects which implement ExtendedJsonSerializable are also supported.
 * Anything else will be serialized as a string using the 
 * objects toString method.
 */
object ExtendedJson {
  /**
   * Parse an extended JSON string returning the corresponding objects.
   * throws ExtendedJsonException if the string cannot be parsed.
   */
  def parse(s: String): Any = ExtendedJsonParser.parseAll(s);

  /**
   * Type names used in table headers. toType reverses this map, so the names must stay one-to-one.
   */
  val fromType = scala.collection.immutable.Map[TypeFormat, String](
    AnyFormat() -> "any",
    BooleanFormat() -> "boolean",
    ByteFormat() -> "byte",
    ShortFormat() -> "short",
    IntFormat() -> "int",
    LongFormat() -> "long",
    FloatFormat() -> "float",
    DoubleFormat() -> "double",
    CharFormat() -> "char",
    StringFormat() -> "string",
    MapFormat() -> "map",
    SeqFormat() -> "seq",
    TableFormat() -> "table");

  val toType: Map[String, TypeFormat] = fromType.toIterable.map(_.swap).toMap;

  private[ json] def quotedChar(codePoint: Int) = {
    if (codePoint > 0xffff) {
      val chars = Character.toChars(codePoint);
      "\\u%04x\\u%04x".format(chars(0).toInt, chars(1).toInt);
    } else if (0x20 <= codePoint && codePoint <= 0x7e) {
      // Printable ASCII characters are written as they are.
      codePoint.asInstanceOf[Char];
    } else {
      "\\u%04x".format(codePoint);
    }
  }

  /**
   * Adds quotes and escaping to a string to generate valid JSON.
   */
  def quote(s: String) = {
    // Walking by code point keeps surrogate pairs together, so quotedChar sees the whole code
    // point.
    val charCount = s.codePointCount(0, s.length());
    "\"" + {
      for (idx <- 0 to charCount - 1) yield {
        s.codePointAt(s.offsetByCodePoints(0, idx)) match {
          case 0x09 => "\\t";
          case 0x0a => "\\n";
          case 0x0d => "\\r";
          case 0x22 => "\\\"";
          case 0x2f => "\\/";
          case 0x5c => "\\\\";
          case x => quotedChar(x);
        }
      }
    }.mkString("") + "\"";

  }

  def build(obj: Any): ExtendedJsonQuoted = obj match {
    case eo: ExtendedJsonQuoted => eo
    case x =>
      val s = x match {
        case null => "null"
        case b: Boolean => b.toString
        case n: Number => n.toString
        case a: Array[Any] => processSeq(a);
        case s: Seq[_] => processSeq(s);
        // Keys are sorted by their string form, so the output does not depend on the map's
        // iteration order.
        case m: scala.collection.Map[_, _] => m.toList.sortBy(_._1.toString).map { case (k, v) => quote(k.toString) + ":" + build(v).body }.mkString("{", ",", "}");
        case e: ExtendedJsonSerializable => e.toExtendedJson;
        case x => quote(x.toString);
      }
      new ExtendedJsonQuoted(s);
  }

  private def processSeq(s: Seq[_]) = {
    // A sequence whose first element starts with !@ gets a !@quote marker, so the parser's
    // transform strips the marker instead of treating the sequence as special.
    val opening = specialHead(s) match {
      case Some(_) => "[\"!@quote\","
      case None => "[";
    }

    s.map(x => build(x).body).mkString(opening, ",", "]");
  }

  private[ json] def specialHead(vals: Seq[_]): Option[String] = vals.headOption.flatMap(specialOption(_));

  /**
   * Filter function to help us decide if we need to escape output for proper
   * bracketing.  Internal use only.
   */
  private[ json] def specialOption(v: Any): Option[String] = Some(v).collect { case x: String if x.startsWith("!@") => x }

  /**
   * Write an Option using the extended JSON format to a Writer.
   */
  def writeOption(obj: Option[Any], out: Writer): Unit = obj match {
    case Some(x) => write(x, out);
    case None => out.write("nothing");
  }

  /**
   * Write any Object using the extended JSON format to a Writer.  Any object for which
   * the type cannot be detected will be quoted after calling toString().
   */
  def write(obj: Any, out: Writer): Unit = {
    obj match {
      case eo: ExtendedJsonQuoted => out.write(eo.body);
      case null => out.write("null");
      case b: Boolean => out.write(b.toString);
      case n: Number => out.write(n.toString);
      case a: Array[Any] => writeSeq(a, out);
      case s: Seq[_] => writeSeq(s, out);
      // Unlike build, this writes a Tbl in table form and keeps the map's own iteration order.
      case m: scala.collection.Map[Any @unchecked, Any @unchecked] => writeMap(m, out);
      case t: Tbl => writeTbl(t, out);
      case e: ExtendedJsonSerializable => e.writeExtendedJson(out);
      case _ => out.write(quote(obj.toString));
    }
  }

  private def writeTbl(tbl: Tbl, out: Writer) {
    out.write("[\"!@table\",");
    // The header is written as [name, type] pairs, the shape convertHeader reads back.
    write(tbl.header.namesAndTypes.map(x => IndexedSeq(x._1, fromType(x._2))), out);
    if (tbl.length > 0) {
      // The rows follow the header, so the separator also opens the list. An empty table writes
      // nothing here, avoiding a dangling comma.
      writeSep(tbl.iterator.iter, ",", ",", "", out);
    }
    out.write("]");
  }

  private def writeMap(map: scala.collection.Map[Any, Any], out: Writer) {
    out.write("{");
    val entries = map.iterator;
    while (entries.hasNext) {
      val (k, v) = entries.next;
      out.write(quote(k.toString));
      out.write(":");
      write(v, out);
      if (entries.hasNext) {
        out.write(",");
      }
    }
    out.write("}");
  }

  private def writeSeq(iter: Iterable[Any], out: Writer): Unit = {
    writeSeq(iter.iterator.buffered, out);
  }

  private def writeSeq(entries: BufferedIterator[Any], out: Writer) {
    // The buffered iterator lets the head be checked for the marker without consuming it.
    val start = if (entries.hasNext) {
      specialOption(entries.head) match {
        case Some(x) => "[\"!@quote\",";
        case None => "[";
      }
    } else {
      "[";
    }
    writeSep(entries, start, ",", "]", out);
  }

  private def writeSep(entries: Iterator[Any], start: String, sep: String, end: String, out: Writer) {
    out.write(start);
    while (entries.hasNext) {
      write(entries.next, out);
      if (entries.hasNext) {
        out.write(sep);
      }
    }
    out.write(end);
  }
}
