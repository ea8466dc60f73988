// Stand-in for the request type (short name ah) of the A tree's own HTTP callback API (HttpClient.HttpCallback.onStart); no member is used.
package com.c.a;

public class ah {
}
