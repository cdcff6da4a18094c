/*
 * Declares a class with no fields and an empty constructor, so its instances carry no data.
 */
package intercom.intercomsdk.models.Events;

public class ConversationsListDataChanged {

    public ConversationsListDataChanged(){

    }
}
