/*
 * Writes print progress to the printer's status label from page counts set beforehand, and skips
 * the update when the page already shown has not changed.
 */
package unnamed;

class PrintProgressUpdater implements Runnable
{
   private final CmsPrinter printer;
   private int currentPage;
   private int shownPage;
   private int totalPages;

   PrintProgressUpdater(CmsPrinter printer)
   {
      this.printer = printer;
      currentPage = 0;
      // Starting at -1 makes the first run always write text, even for page 0.
      shownPage = -1;
      totalPages = 0;
   }

   public void run()
   {
      if (currentPage == shownPage)
      {
         return;
      }
      if (currentPage == 0)
      {
         printer.statusLabel.setText("Preparing to print...");
      }
      else
      {
         // With a total of 0 the count is left out: page 3 gives "Printing page 3." rather than
         // "Printing page 3 of 5.".
         if (totalPages == 0)
         {
            printer.statusLabel.setText("Printing page " + currentPage + ".");
         }
         else
         {
            printer.statusLabel.setText("Printing page " + currentPage + " of " + totalPages + ".");
         }
      }
      shownPage = currentPage;
   }

   public void setCurrentPage(int ct)
   {
      currentPage = ct;
   }

   public void setTotalPages(int tot)
   {
      totalPages = tot;
   }
}
