/*
 * A type with no fields, usable as a placeholder body where a request or response carries no data.
 */
package com.sh.wcc.rest.model;

public class  EmptyBody {
}
