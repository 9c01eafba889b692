/*
 * Makes the category label exactly as tall as the type spinner; getHeight returns 0 until layout,
 * so this must run after the spinner is measured.
 */
package com.solronex.uplus.Activility;

class AddnewCustomerHeightRunnable implements Runnable {
   final AddnewCustomer customer;
   
   AddnewCustomerHeightRunnable(AddnewCustomer owner) {
      customer = owner;
   }

   @Override
   public void run() {
      customer.categoryText.setHeight(customer.typeSpinner.getHeight());
   }
}
