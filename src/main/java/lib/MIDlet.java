package lib;

public abstract class MIDlet extends javax.microedition.midlet.MIDlet
{
}
