/*
 * Carries the parse or format error text as the exception message.
 */
package bd.collections.json

class ExtendedJsonException(reason : String) extends Exception(reason) {

}
