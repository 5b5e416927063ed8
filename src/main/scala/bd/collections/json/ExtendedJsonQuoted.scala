/*
 * Holds already-formatted extended JSON, which build and write emit verbatim instead of quoting.
 */
package bd.collections.json

case class ExtendedJsonQuoted(body: String) {
  override def toString = body
}
