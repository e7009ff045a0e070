// Stand-in for the Facebook SDK's GraphResponse (passed to request callbacks).
package com.facebook;

public class GraphResponse {
}
