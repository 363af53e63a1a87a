/*
 * Holds a ChangeNotifier passed in at construction, plus the "sms" type name.
 */
package com.tordavio.android.service.contact;

public class MessageTypes
{
  final ChangeNotifier notifier;
  public static final String TYPE_SMS = "sms";

  public MessageTypes(ChangeNotifier paramChangeNotifier)
  {
    this.notifier = paramChangeNotifier;
  }
}
