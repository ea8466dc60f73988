package com.brilanor.http;

import java.util.HashMap;

/**
 * Form parameters of a Volley request body. The app's own parameters travel encrypted in the
 * query, so the body map is usually left empty.
 */
public class VolleyParams extends HashMap<String, String> {
}
