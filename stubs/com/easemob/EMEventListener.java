// Stand-in for Easemob 2.x's EMEventListener: told of the chat events it registered for.
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
