/*
 * Parses the extended JSON with parser combinators and also offers a faster path through
 * json-simple via ContentHandlerImpl. Objects become sorted TreeMaps, and arrays become Vectors
 * passed through transform. A leading "!@table" or "!@quote" string turns an array into a Tbl or
 * strips the marker. Whole-input parse failures are turned into ExtendedJsonException by handle.
 * Parse input may be the plain word nothing, which parses to None.
 */
package bd.collections.json

import scala.util.parsing.combinator.JavaTokenParsers
import scala.util.parsing.input.Reader
import scala.collection.immutable.{ IndexedSeq, TreeMap }
import bd.collections.primitive._
import bd.collections.tbl._

object ExtendedJsonParser extends JavaTokenParsers {
  def obj: Parser[TreeMap[String, Any]] = "{"~> repsep(member, ",") <~"}" ^^ (TreeMap.empty[String, Any] ++ _)
  def arr: Parser[Any] = "["~> repsep(value, ",") <~"]" ^^ { x => transform(Vector.empty[Any] ++ x) }

  def transform(vals: Vector[Any]): Any = ExtendedJson.specialHead(vals) match {
    case None => vals;
    case Some("!@table") => convertTable(vals.tail);
    case Some("!@quote") => vals.tail;
    case Some(x) => throw new ExtendedJsonException("Unknown special :" + x);
  }

  private def convertTable(entries: Vector[Any]) = {
    // The first element after the marker is the header, and every remaining element is one row.
    val header = convertHeader(entries.headOption.getOrElse(throw new ExtendedJsonException("Invalid table specification.  Requires header definition")));
    convertTableBody(header, entries.tail);
  }

  private def convertTableBody(header: Header, body: IndexedSeq[Any]) = {
    val result = new TblBuilder(header);
    body.foreach(r => r match {
      // Each row must be an IndexedSeq with exactly as many cells as the header has columns.
      // Otherwise the whole table is rejected.
      case row: IndexedSeq[Any] if row.size == header.size => result.add(Tuple.fromSeq(row));
      case _ => throw new ExtendedJsonException("Invalid table body");
    });
    result.extract();
  }

  private def convertHeader(x: Any): Header = {
    def headerEntry(x: Any) = x match {
      case x: String => (x, AnyFormat());
      // A bare string column gets AnyFormat. A [name, type] pair resolves its type through toType
      // below, which throws on unknown names.
      case IndexedSeq(key: String, format: String) => (key, toType(format));
    }
    x match {
      case namesAndTypes: IndexedSeq[Any] => Header.create(namesAndTypes.map(headerEntry(_)));
      case _ => throw new ExtendedJsonException("Invalid table header specification");
    }
  }

  private def toType(v: String): TypeFormat = v match {
    case "any" => AnyFormat()
    case "boolean" => BooleanFormat()
    case "byte" => ByteFormat()
    case "short" => ShortFormat()
    case "int" => IntFormat()
    case "long" => LongFormat()
    case "float" => FloatFormat()
    case "double" => DoubleFormat()
    case "char" => CharFormat()
    case "string" => StringFormat()
    case "map" => MapFormat()
    case "seq" => SeqFormat()
    case "table" => TableFormat()
    case _ => throw new ExtendedJsonException("Bad type name : " + v);
  }

  def member: Parser[(String, Any)] = string ~ ":" ~ value ^^
    { case name ~ ":" ~ value => (name, value) }

  /**
   * The value becomes a Double if the text has a dot or exponent: "1.5" and "1e3" become Double.
   * Otherwise it is an Int when it fits: "12" becomes Int 12, while "3000000000" stays a Long.
   */
  def number: Parser[Any] = floatingPointNumber ^^ { x =>
    if (x.matches(".*[.eE].*")) {
      x.toDouble: Any;
    } else {
      val rv = x.toLong;
      if (rv >= Int.MinValue && rv <= Int.MaxValue) {
        rv.toInt: Any;
      } else {
        rv: Any;
      }
    }
  }
  
  lazy val stringParser = new EscapedStringParser;

  /**
   * The regex only finds the quoted span, with backslash-escaped quotes kept inside it.
   * EscapedStringParser then turns the matched text into the final string.
   */
  def string: Parser[String] = ("\"" + """(\\\\|\\"|[^"])*+""" + "\"").r ^^ {
    s =>
      stringParser.parse(s);
  }

  def value: Parser[Any] = (
    obj
    | arr
    | string
    | number
    | "null" ^^ { case _ => null }
    | "true" ^^ { case _ => true }
    | "false" ^^ { case _ => false })

  /**
   * value is tried first, and nothing is accepted only as a whole value, giving None.
   */
  def optionvalue: Parser[Option[Any]] = (
    value ^^ { Some(_) }
    | "nothing" ^^ { case _ => None })

  /**
   * json-simple leaves the result on top of the handler's stack. The reader is closed even when
   * parsing throws.
   */
  def parseAllFast(r: java.io.Reader): Option[Any] = {
    import org.json.simple.parser._;
    try {
      val h = new bd.collections.json.ContentHandlerImpl();
      new JSONParser().parse(r, h);
      Some(h.stack.top);
    } finally {
      r.close();
    }
  }

  def parseAll(s: CharSequence): Option[Any] = handle(parseAll(optionvalue, s))
  def parseAll(in: java.io.Reader): Option[Any] = handle(parseAll(optionvalue, in))
  def parse(s: CharSequence): ParseResult[Option[Any]] = parse(optionvalue, s)
  def parse(in: Reader[Char]): ParseResult[Option[Any]] = parse(optionvalue, in)

  def parseAllValue(in: java.io.Reader): Any = handle(parseAll(value, in))
  def parseValue(s: CharSequence): ParseResult[Any] = parse(value, s)
  def parseValue(in: Reader[Char]): ParseResult[Any] = parse(value, in)

  /**
   * Success returns the parsed value. Failure and Error both become ExtendedJsonException with the
   * parser's message, including its position.
   */
  private def handle[T](output: ParseResult[T]) = output match {
    case Success(result, _) => result
    case x: Failure => throw new ExtendedJsonException(x.toString)
    case x: Error => throw new ExtendedJsonException(x.toString)
  }

}
