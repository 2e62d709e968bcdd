package com.telrinex.coolcamera;

// A label shown for an integer value.
final class NamedChoice
{
  private String label;
  public int value;

  public NamedChoice(String s, Integer i)
  {
    label = s;
    value = i;
  }

  /**
   * Returns only the label, so string conversion never shows the value.
   */
  public final String toString()
  {
    return label;
  }
}
