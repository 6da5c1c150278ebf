// Stand-in for the UMP consent library's FormError (renamed package); no error arises without a network
package consent;

public final class FormError {
}
