package com.solrebex.digitalkey.Providers;

/** A key manager of a keyed flavour, present only in the tests, so that a provider resolves. */
class DigitalKeySaltoManager {
}
