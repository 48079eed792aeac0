/*
 * Selects field access: direct, through get/set accessors, or the global default.
 */
package com.calvalio.json;

public enum FieldPolicy {
DEFAULT,
FIELD,
METHOD
}
