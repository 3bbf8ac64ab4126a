/*
 * Declares an exception type with no message or cause of its own.
 */
package com.mellarex.kaihe.network

class RetryException : Exception()
