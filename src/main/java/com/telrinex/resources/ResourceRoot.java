/*
 * Declares an empty final class with no fields or methods.
 */
package com.telrinex.resources;

public final class ResourceRoot
{
}
