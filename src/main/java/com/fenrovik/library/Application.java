package com.fenrovik.library;

/**
 * Base application of apps built on this library; AppContext extends it and does its own setup.
 */
public class Application extends android.app.Application {
}
