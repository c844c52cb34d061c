// Stand-in for a type of the host's non-fatal error library; the router looks for it by name to
// know the library's version before it reports.
package com.ke.non_fatal_error.model;

public final class NonFatalErrorType {
}
