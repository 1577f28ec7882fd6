/*
 * Stand-in for Facebook's SDK (a sign-in service, not rebuilt): a request's response; the stand-in
 * gives its answer as the callback's JSONObject.
 */
package com.facebook;

public class GraphResponse {
}
