/*
 * Marker interface with no methods, implemented by BaseAPIEntity.
 */
package uk.co.lantenex.hive.v6sdk.objects;

public interface DomainObject
{

}
