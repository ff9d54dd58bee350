package com.meltavio.mutisdk.library.api;

import com.meltavio.sdk.library.app.GameApplication;

/**
 * Application base of the game. GameApplication keeps the static application context and loads
 * the config in onCreate.
 */
public class HandApplication extends GameApplication {
}
