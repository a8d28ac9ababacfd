/*
 * Command that also carries a key, a title and a description; the constructor passes the label,
 * type and priority to Command, and the getters return the extra strings.
 */
package unnamed;

import javax.microedition.lcdui.Command;

final class TaggedCommand extends Command
{
	private final String key;
	private final String description; 
	private final String title;

	public TaggedCommand( String key,int commandType, int priority, String title, String description, String label )
	{
		super(label, commandType, priority);
		this.key = key;
		this.title = title;
		this.description = description;
	}

	public final String getKey()
	{
		return key;
	}
	public final String getDescription()
	{
		return description;
	}
	public final String getTitle()
	{
		return title;
	}
}
