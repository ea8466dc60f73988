/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.brilanor.bean;

public class AppMesage {
}
