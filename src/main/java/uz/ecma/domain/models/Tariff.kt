/*
 * Tariff type that so far has no fields or behavior.
 */
package uz.ecma.domain.models

class Tariff
