// Stand-in for the request type of the A tree's own HTTP callback API (HttpClient.HttpCallback.onFailure); no member is used.
package com.network.http;

public class HttpRequest {
}
