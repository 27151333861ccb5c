/*
 * Ignores its result; used for the not-available report, whose reply needs no handling.
 */
package app.calvodex;

import unnamed.TaskCallback;

public class ProviderNoOpCallback
  implements TaskCallback
{
  @Override
  public void onTaskDone(boolean paramBoolean1, Object paramObject, boolean paramBoolean2)
  {
  }
}
